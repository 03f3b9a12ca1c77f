/*
 * Lists partner alliances as constants whose toString returns the alliance's full display name,
 * while name() and valueOf keep the short constant identifier; for example COMPTIA prints as
 * "CompTIA", but valueOf("CompTIA") throws IllegalArgumentException because the lookup needs
 * "COMPTIA".
 */
package com.ws.dmtf.cr;

/**
 * Partner Alliances
 */
public enum AlliancePartnerEnum {

    /**
     * Constants are declared in alphabetical order of their display names, so values() and
     * ordinal() follow that order, and inserting a new constant shifts the ordinals of every
     * constant after it.
     */
    BLADE {
        @Override
        public String toString() {
            return "Blade System Alliance";
        }
    },
    COMPTIA {
        @Override
        public String toString() {
            return "CompTIA";
        }
    },
    ITSMF {
        @Override
        public String toString() {
            return "IT Service Management Forum";
        }
    },
    NIST {
    	@Override
        public String toString() {
            return "National Institute of Standards and Technology";
        }
    },    	
    OMG {
    	@Override
        public String toString() {
            return "Object Management Group";
        }
    },    	
    OGF {
    	@Override
        public String toString() {
            return "Open Grid Forum";
        }
    },    
    PWG {
    	@Override
        public String toString() {
            return "Printer Working Group";
        }
    },
    SAF {
        @Override
        public String toString() {
            return "Service Availability Forum";
        }
    },
    SNIA {
        @Override
        public String toString() {
            return "Storage Networking Industry Association";
        }
    },    
    TMF {
        @Override
        public String toString() {
            return "TeleManagement Forum";
        }
    },
    TGG {
        @Override
        public String toString() {
            return "The Green Grid";
        }
    },    
    TOG {
        @Override
        public String toString() {
            return "The Open Group";
        }
    },    
    TCG {
        @Override
        public String toString() {
            return "Trusted Computing Group";
        }
    },
    /**
     * The trailing comma after this last constant is legal Java, and no semicolon is needed
     * because the enum declares no other members.
     */
    UEFI {
        @Override
        public String toString() {
            return "Unified Extensible Firmware Interface";
        }
    },
}
