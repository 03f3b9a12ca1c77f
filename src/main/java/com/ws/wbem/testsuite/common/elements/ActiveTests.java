/*
 * Decides which test cases should run, by test name or by test type. parseList asks read for a
 * selection and, when none comes back, builds a default one through the private add methods. Each
 * entry of the full list is kept when isTestActive matches its type or its ID, and the kept
 * entries form a new list. The string and type lookups return false for null instead of querying
 * the sets.
 */
package com.ws.wbem.testsuite.common.elements;

import com.ws.wbem.testsuite.driver.TestCaseType;

import java.util.HashSet;
import java.util.Set;

public class ActiveTests {

    private final Set<String>       mActiveTestNames;

    private final Set<TestCaseType> mActiveTestTypes;

    private ActiveTests() {
        this.mActiveTestNames = new HashSet<String>();
        this.mActiveTestTypes = new HashSet<TestCaseType>();
    }

    private void addActiveTestName(String name) {
        this.mActiveTestNames.add(name);
    }

    private void addActiveTestType(TestCaseType type) {
        this.mActiveTestTypes.add(type);
    }

    public boolean isTestActive(String id) {
        if (null != id) {
            return this.mActiveTestNames.contains(id);
        }
        return false;
    }

    public boolean isTestActive(TestCaseType type) {
        if (null != type) {
            return this.mActiveTestTypes.contains(type);
        }
        return false;
    }

    /**
     * The type is tried before the ID, and a match on either is enough, so under the defaults an
     * entry of type INSTANCE counts as active whatever its ID.
     */
    public boolean isTestActive(TestCaseEntry test) {
        if (null != test) {
            if (isTestActive(test.getType())) {
                return true;
            } else if (isTestActive(test.mID)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActiveTests() {
        return !this.mActiveTestNames.isEmpty() || !this.mActiveTestTypes.isEmpty();
    }

    public static ActiveTests read(String fileName) {
        return null;
    }

    /**
     * Filters the full list down to the active tests. If no active tests are
     * read, a default set is used; if there are no active tests, the full
     * list is returned.
     */
    public static TestCaseList parseList(TestCaseList full, String fileName) {

        TestCaseList active = full;

        if (null != full) {
            ActiveTests active_list = ActiveTests.read(fileName);

            // Default selection: three named GetInstance cases plus every entry of type INSTANCE
            // or OPERATION_EI.
            if (null == active_list) {
                // use defaults
                active_list = new ActiveTests();
                active_list.addActiveTestName("GetInstanceTestCase_001");
                active_list.addActiveTestName("GetInstanceTestCase_002");
                active_list.addActiveTestName("GetInstanceTestCase_003");

                active_list.addActiveTestType(TestCaseType.INSTANCE);
                active_list.addActiveTestType(TestCaseType.OPERATION_EI);
            }
            if (active_list.hasActiveTests()) {
                // The TestCaseList constructor reads the resource list into this new list before
                // the matching entries are added below.
                active = new TestCaseList();

                for (TestCaseEntry entry : full.getTestCases()) {
                    if (active_list.isTestActive(entry)) {
                        active.add(entry);
                    }
                }
            }
        }
        return active;
    }

}
