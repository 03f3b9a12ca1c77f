package com.ws.wbemworkshop.messageregistryeditor;

import java.util.ArrayList;

/**
 * Fixed table of language codes and their display names. The two public lists are parallel: the
 * entry at index i of LanguageSymbols is the code for the name at index i of LanguageNames. Every
 * add, remove or reorder must touch both lists at the same position, or every later pairing goes
 * wrong. Both fields are public and non-final, so any caller can reassign or mutate them, and
 * every user of the class sees that change.
 */
public class LanguageHelper {

	/**
	 * Lower-case codes, mostly two letters. "en-us" is the only one with a region part. String
	 * comparison is case-sensitive, so looking up "EN" or "en_US" finds nothing and indexOf
	 * returns -1. indexOf returns the first match, so a code added twice would hide the later
	 * pairing.
	 */
	public static ArrayList<String> LanguageSymbols;
	/**
	 * Upper-case display names, one per code and in the same order, so both lists must stay the
	 * same size (184 entries each). Some names join alternatives with a slash, such as
	 * "DUTCH/FLEMISH" for "nl". Such a name is still a single entry at a single index.
	 */
	public static ArrayList<String> LanguageNames;

	static {
		// Runs once, when the class is initialised and before any code can read the fields. Other
		// threads wait for class initialisation to finish, so they never see a half-filled list.
		LanguageSymbols = new ArrayList<String>();

		// Codes are added in the order of their names, not of the codes themselves. "sq" follows
		// "ak" because ALBANIAN follows AKAN, and "zh" sits between "ny" and "cu" (CHICHEWA,
		// CHINESE, CHURCH SLAVIC). Putting a new code where it falls by code would shift every
		// later pairing by one.
		LanguageSymbols.add("aa"); //$NON-NLS-1$ 
		LanguageSymbols.add("ab"); //$NON-NLS-1$ 
		LanguageSymbols.add("af"); //$NON-NLS-1$ 
		LanguageSymbols.add("ak"); //$NON-NLS-1$ 
		LanguageSymbols.add("sq"); //$NON-NLS-1$ 
		LanguageSymbols.add("am"); //$NON-NLS-1$ 
		LanguageSymbols.add("ar"); //$NON-NLS-1$ 
		LanguageSymbols.add("an"); //$NON-NLS-1$ 
		LanguageSymbols.add("hy"); //$NON-NLS-1$ 
		LanguageSymbols.add("as"); //$NON-NLS-1$ 
		LanguageSymbols.add("av"); //$NON-NLS-1$ 
		LanguageSymbols.add("ae"); //$NON-NLS-1$ 
		LanguageSymbols.add("ay"); //$NON-NLS-1$ 
		LanguageSymbols.add("az"); //$NON-NLS-1$ 
		LanguageSymbols.add("bm"); //$NON-NLS-1$ 
		LanguageSymbols.add("ba"); //$NON-NLS-1$ 
		LanguageSymbols.add("eu"); //$NON-NLS-1$ 
		LanguageSymbols.add("be"); //$NON-NLS-1$ 
		LanguageSymbols.add("bn"); //$NON-NLS-1$ 
		LanguageSymbols.add("bh"); //$NON-NLS-1$ 
		LanguageSymbols.add("bi"); //$NON-NLS-1$ 
		LanguageSymbols.add("bs"); //$NON-NLS-1$ 
		LanguageSymbols.add("br"); //$NON-NLS-1$ 
		LanguageSymbols.add("bg"); //$NON-NLS-1$ 
		LanguageSymbols.add("my"); //$NON-NLS-1$ 
		LanguageSymbols.add("ca"); //$NON-NLS-1$ 
		LanguageSymbols.add("km"); //$NON-NLS-1$ 
		LanguageSymbols.add("ch"); //$NON-NLS-1$ 
		LanguageSymbols.add("ce"); //$NON-NLS-1$ 
		LanguageSymbols.add("ny"); //$NON-NLS-1$ 
		LanguageSymbols.add("zh"); //$NON-NLS-1$ 
		LanguageSymbols.add("cu"); //$NON-NLS-1$ 
		LanguageSymbols.add("cv"); //$NON-NLS-1$ 
		LanguageSymbols.add("kw"); //$NON-NLS-1$ 
		LanguageSymbols.add("co"); //$NON-NLS-1$ 
		LanguageSymbols.add("cr"); //$NON-NLS-1$ 
		LanguageSymbols.add("hr"); //$NON-NLS-1$ 
		LanguageSymbols.add("cs"); //$NON-NLS-1$ 
		LanguageSymbols.add("da"); //$NON-NLS-1$ 
		LanguageSymbols.add("dv"); //$NON-NLS-1$ 
		LanguageSymbols.add("nl"); //$NON-NLS-1$ 
		LanguageSymbols.add("dz"); //$NON-NLS-1$ 
		LanguageSymbols.add("en"); //$NON-NLS-1$ 
		// Index 43 in both lists: "en-us" pairs with "ENGLISH-US", directly after "en" and
		// "ENGLISH" at index 42. Inserting or dropping either English entry moves all following
		// codes relative to their names unless the name list changes at the same spot.
		LanguageSymbols.add("en-us"); //$NON-NLS-1$ 
		LanguageSymbols.add("eo"); //$NON-NLS-1$ 
		LanguageSymbols.add("et"); //$NON-NLS-1$ 
		LanguageSymbols.add("ee"); //$NON-NLS-1$ 
		LanguageSymbols.add("fo"); //$NON-NLS-1$ 
		LanguageSymbols.add("fj"); //$NON-NLS-1$ 
		LanguageSymbols.add("fi"); //$NON-NLS-1$ 
		LanguageSymbols.add("fr"); //$NON-NLS-1$ 
		LanguageSymbols.add("ff"); //$NON-NLS-1$ 
		LanguageSymbols.add("gd"); //$NON-NLS-1$ 
		LanguageSymbols.add("gl"); //$NON-NLS-1$ 
		LanguageSymbols.add("lg"); //$NON-NLS-1$ 
		LanguageSymbols.add("ka"); //$NON-NLS-1$ 
		LanguageSymbols.add("de"); //$NON-NLS-1$ 
		LanguageSymbols.add("gn"); //$NON-NLS-1$ 
		LanguageSymbols.add("gu"); //$NON-NLS-1$ 
		LanguageSymbols.add("ht"); //$NON-NLS-1$ 
		LanguageSymbols.add("ha"); //$NON-NLS-1$ 
		LanguageSymbols.add("he"); //$NON-NLS-1$ 
		LanguageSymbols.add("hz"); //$NON-NLS-1$ 
		LanguageSymbols.add("hi"); //$NON-NLS-1$ 
		LanguageSymbols.add("ho"); //$NON-NLS-1$ 
		LanguageSymbols.add("hu"); //$NON-NLS-1$ 
		LanguageSymbols.add("is"); //$NON-NLS-1$ 
		LanguageSymbols.add("io"); //$NON-NLS-1$ 
		LanguageSymbols.add("ig"); //$NON-NLS-1$ 
		LanguageSymbols.add("id"); //$NON-NLS-1$ 
		LanguageSymbols.add("ia"); //$NON-NLS-1$ 
		LanguageSymbols.add("ie"); //$NON-NLS-1$ 
		LanguageSymbols.add("iu"); //$NON-NLS-1$ 
		LanguageSymbols.add("ik"); //$NON-NLS-1$ 
		LanguageSymbols.add("ga"); //$NON-NLS-1$ 
		LanguageSymbols.add("it"); //$NON-NLS-1$ 
		LanguageSymbols.add("ja"); //$NON-NLS-1$ 
		LanguageSymbols.add("jv"); //$NON-NLS-1$ 
		LanguageSymbols.add("kl"); //$NON-NLS-1$ 
		LanguageSymbols.add("kn"); //$NON-NLS-1$ 
		LanguageSymbols.add("ks"); //$NON-NLS-1$ 
		LanguageSymbols.add("kk"); //$NON-NLS-1$ 
		LanguageSymbols.add("ki"); //$NON-NLS-1$ 
		LanguageSymbols.add("rw"); //$NON-NLS-1$ 
		LanguageSymbols.add("ky"); //$NON-NLS-1$ 
		LanguageSymbols.add("kv"); //$NON-NLS-1$ 
		LanguageSymbols.add("kg"); //$NON-NLS-1$ 
		LanguageSymbols.add("ko"); //$NON-NLS-1$ 
		LanguageSymbols.add("kj"); //$NON-NLS-1$ 
		LanguageSymbols.add("ku"); //$NON-NLS-1$ 
		LanguageSymbols.add("lo"); //$NON-NLS-1$ 
		LanguageSymbols.add("la"); //$NON-NLS-1$ 
		LanguageSymbols.add("lv"); //$NON-NLS-1$ 
		LanguageSymbols.add("li"); //$NON-NLS-1$ 
		LanguageSymbols.add("ln"); //$NON-NLS-1$ 
		LanguageSymbols.add("lt"); //$NON-NLS-1$ 
		LanguageSymbols.add("lu"); //$NON-NLS-1$ 
		LanguageSymbols.add("lb"); //$NON-NLS-1$ 
		LanguageSymbols.add("mk"); //$NON-NLS-1$ 
		LanguageSymbols.add("mg"); //$NON-NLS-1$ 
		LanguageSymbols.add("ms"); //$NON-NLS-1$ 
		LanguageSymbols.add("ml"); //$NON-NLS-1$ 
		LanguageSymbols.add("mt"); //$NON-NLS-1$ 
		LanguageSymbols.add("gv"); //$NON-NLS-1$ 
		LanguageSymbols.add("mi"); //$NON-NLS-1$ 
		LanguageSymbols.add("mh"); //$NON-NLS-1$ 
		LanguageSymbols.add("mr"); //$NON-NLS-1$ 
		LanguageSymbols.add("el"); //$NON-NLS-1$ 
		LanguageSymbols.add("mn"); //$NON-NLS-1$ 
		LanguageSymbols.add("na"); //$NON-NLS-1$ 
		LanguageSymbols.add("nv"); //$NON-NLS-1$ 
		LanguageSymbols.add("ng"); //$NON-NLS-1$ 
		LanguageSymbols.add("ne"); //$NON-NLS-1$ 
		LanguageSymbols.add("nd"); //$NON-NLS-1$ 
		LanguageSymbols.add("se"); //$NON-NLS-1$ 
		LanguageSymbols.add("no"); //$NON-NLS-1$ 
		LanguageSymbols.add("nb"); //$NON-NLS-1$ 
		LanguageSymbols.add("nn"); //$NON-NLS-1$ 
		LanguageSymbols.add("oc"); //$NON-NLS-1$ 
		LanguageSymbols.add("oj"); //$NON-NLS-1$ 
		LanguageSymbols.add("or"); //$NON-NLS-1$ 
		LanguageSymbols.add("om"); //$NON-NLS-1$ 
		LanguageSymbols.add("os"); //$NON-NLS-1$ 
		LanguageSymbols.add("pi"); //$NON-NLS-1$ 
		LanguageSymbols.add("pa"); //$NON-NLS-1$ 
		LanguageSymbols.add("fa"); //$NON-NLS-1$ 
		LanguageSymbols.add("pl"); //$NON-NLS-1$ 
		LanguageSymbols.add("pt"); //$NON-NLS-1$ 
		LanguageSymbols.add("ps"); //$NON-NLS-1$ 
		LanguageSymbols.add("qu"); //$NON-NLS-1$ 
		LanguageSymbols.add("ro"); //$NON-NLS-1$ 
		LanguageSymbols.add("rm"); //$NON-NLS-1$ 
		LanguageSymbols.add("rn"); //$NON-NLS-1$ 
		LanguageSymbols.add("ru"); //$NON-NLS-1$ 
		LanguageSymbols.add("sm"); //$NON-NLS-1$ 
		LanguageSymbols.add("sg"); //$NON-NLS-1$ 
		LanguageSymbols.add("sa"); //$NON-NLS-1$ 
		LanguageSymbols.add("sc"); //$NON-NLS-1$ 
		LanguageSymbols.add("sr"); //$NON-NLS-1$ 
		LanguageSymbols.add("ii"); //$NON-NLS-1$ 
		LanguageSymbols.add("sd"); //$NON-NLS-1$ 
		LanguageSymbols.add("si"); //$NON-NLS-1$ 
		LanguageSymbols.add("sn"); //$NON-NLS-1$ 
		LanguageSymbols.add("sk"); //$NON-NLS-1$ 
		LanguageSymbols.add("sl"); //$NON-NLS-1$ 
		LanguageSymbols.add("so"); //$NON-NLS-1$ 
		LanguageSymbols.add("nr"); //$NON-NLS-1$ 
		LanguageSymbols.add("st"); //$NON-NLS-1$ 
		LanguageSymbols.add("es"); //$NON-NLS-1$ 
		LanguageSymbols.add("su"); //$NON-NLS-1$ 
		LanguageSymbols.add("sw"); //$NON-NLS-1$ 
		LanguageSymbols.add("ss"); //$NON-NLS-1$ 
		LanguageSymbols.add("sv"); //$NON-NLS-1$ 
		LanguageSymbols.add("tl"); //$NON-NLS-1$ 
		LanguageSymbols.add("ty"); //$NON-NLS-1$ 
		LanguageSymbols.add("tg"); //$NON-NLS-1$ 
		LanguageSymbols.add("te"); //$NON-NLS-1$ 
		LanguageSymbols.add("ta"); //$NON-NLS-1$ 
		LanguageSymbols.add("tt"); //$NON-NLS-1$ 
		LanguageSymbols.add("th"); //$NON-NLS-1$ 
		LanguageSymbols.add("bo"); //$NON-NLS-1$ 
		LanguageSymbols.add("ti"); //$NON-NLS-1$ 
		LanguageSymbols.add("to"); //$NON-NLS-1$ 
		LanguageSymbols.add("ts"); //$NON-NLS-1$ 
		LanguageSymbols.add("tn"); //$NON-NLS-1$ 
		LanguageSymbols.add("tr"); //$NON-NLS-1$ 
		LanguageSymbols.add("tk"); //$NON-NLS-1$ 
		LanguageSymbols.add("tw"); //$NON-NLS-1$ 
		LanguageSymbols.add("ug"); //$NON-NLS-1$ 
		LanguageSymbols.add("uk"); //$NON-NLS-1$ 
		LanguageSymbols.add("ur"); //$NON-NLS-1$ 
		LanguageSymbols.add("uz"); //$NON-NLS-1$ 
		LanguageSymbols.add("ve"); //$NON-NLS-1$ 
		LanguageSymbols.add("vi"); //$NON-NLS-1$ 
		LanguageSymbols.add("vo"); //$NON-NLS-1$ 
		LanguageSymbols.add("wa"); //$NON-NLS-1$ 
		LanguageSymbols.add("cy"); //$NON-NLS-1$ 
		LanguageSymbols.add("fy"); //$NON-NLS-1$ 
		LanguageSymbols.add("wo"); //$NON-NLS-1$ 
		LanguageSymbols.add("xh"); //$NON-NLS-1$ 
		LanguageSymbols.add("yi"); //$NON-NLS-1$ 
		LanguageSymbols.add("yo"); //$NON-NLS-1$ 
		LanguageSymbols.add("za"); //$NON-NLS-1$ 
		LanguageSymbols.add("zu"); //$NON-NLS-1$ 

		// Filled after the codes but linked to them only by position. For example, index 0 is "aa"
		// with "AFAR", and the last index, 183, is "zu" with "ZULU". Count entries in both lists
		// after any edit; a mismatch in size means some pairing is off.
		LanguageNames = new ArrayList<String>();
		LanguageNames.add("AFAR"); //$NON-NLS-1$ 
		LanguageNames.add("ABKHAZIAN"); //$NON-NLS-1$ 
		LanguageNames.add("AFRIKAANS"); //$NON-NLS-1$ 
		LanguageNames.add("AKAN"); //$NON-NLS-1$ 
		LanguageNames.add("ALBANIAN"); //$NON-NLS-1$ 
		LanguageNames.add("AMHARIK"); //$NON-NLS-1$ 
		LanguageNames.add("ARABIC"); //$NON-NLS-1$ 
		LanguageNames.add("ARAGONESE"); //$NON-NLS-1$ 
		LanguageNames.add("ARMENIAN"); //$NON-NLS-1$ 
		LanguageNames.add("ASSAMESE"); //$NON-NLS-1$ 
		LanguageNames.add("AVARIC"); //$NON-NLS-1$ 
		LanguageNames.add("AVESTAN"); //$NON-NLS-1$ 
		LanguageNames.add("AYMARA"); //$NON-NLS-1$ 
		LanguageNames.add("AZERBAIJANI"); //$NON-NLS-1$ 
		LanguageNames.add("BAMBARA"); //$NON-NLS-1$ 
		LanguageNames.add("BASHKIR"); //$NON-NLS-1$ 
		LanguageNames.add("BASQUE"); //$NON-NLS-1$ 
		LanguageNames.add("BELARUSIAN"); //$NON-NLS-1$ 
		LanguageNames.add("BENGALI"); //$NON-NLS-1$ 
		LanguageNames.add("BIHARI LANGUAGES"); //$NON-NLS-1$ 
		LanguageNames.add("BISLAMA"); //$NON-NLS-1$ 
		LanguageNames.add("BOSNIAN"); //$NON-NLS-1$ 
		LanguageNames.add("BRETON"); //$NON-NLS-1$ 
		LanguageNames.add("BULGARIAN"); //$NON-NLS-1$ 
		LanguageNames.add("BURMESE"); //$NON-NLS-1$ 
		LanguageNames.add("CATALAN/VALENCIAN"); //$NON-NLS-1$ 
		LanguageNames.add("CENTRAL KHMER"); //$NON-NLS-1$ 
		LanguageNames.add("CHAMORRO"); //$NON-NLS-1$ 
		LanguageNames.add("CHECHEN"); //$NON-NLS-1$ 
		LanguageNames.add("CHICHEWA/CHEWA/NYANJA"); //$NON-NLS-1$ 
		LanguageNames.add("CHINESE"); //$NON-NLS-1$ 
		LanguageNames.add("CHURCH SLAVIC"); //$NON-NLS-1$ 
		LanguageNames.add("CHUVASH"); //$NON-NLS-1$ 
		LanguageNames.add("CORNISH"); //$NON-NLS-1$ 
		LanguageNames.add("CORSICAN"); //$NON-NLS-1$ 
		LanguageNames.add("CREE"); //$NON-NLS-1$ 
		LanguageNames.add("CROATIAN"); //$NON-NLS-1$ 
		LanguageNames.add("CZECH"); //$NON-NLS-1$ 
		LanguageNames.add("DANISH"); //$NON-NLS-1$ 
		LanguageNames.add("DIVEHI/DHIVEHI/MALDIVIAN"); //$NON-NLS-1$ 
		LanguageNames.add("DUTCH/FLEMISH"); //$NON-NLS-1$ 
		LanguageNames.add("DZONGKHA"); //$NON-NLS-1$ 
		LanguageNames.add("ENGLISH"); //$NON-NLS-1$ 
		LanguageNames.add("ENGLISH-US"); //$NON-NLS-1$ 
		LanguageNames.add("ESPERANTO"); //$NON-NLS-1$ 
		LanguageNames.add("ESTONIAN"); //$NON-NLS-1$ 
		LanguageNames.add("EWE"); //$NON-NLS-1$ 
		LanguageNames.add("FAROESE"); //$NON-NLS-1$ 
		LanguageNames.add("FIJIAN"); //$NON-NLS-1$ 
		LanguageNames.add("FINNISH"); //$NON-NLS-1$ 
		LanguageNames.add("FRENCH"); //$NON-NLS-1$ 
		LanguageNames.add("FULAH"); //$NON-NLS-1$ 
		LanguageNames.add("GAELIC/SCOTTISH GAELIC"); //$NON-NLS-1$ 
		LanguageNames.add("GALICIAN"); //$NON-NLS-1$ 
		LanguageNames.add("GANDA"); //$NON-NLS-1$ 
		LanguageNames.add("GEORGIAN"); //$NON-NLS-1$ 
		LanguageNames.add("GERMAN"); //$NON-NLS-1$ 
		LanguageNames.add("GUARANI"); //$NON-NLS-1$ 
		LanguageNames.add("GUJARATI"); //$NON-NLS-1$ 
		LanguageNames.add("HAITIAN/HAITIAN CREOLE"); //$NON-NLS-1$ 
		LanguageNames.add("HAUSA"); //$NON-NLS-1$ 
		LanguageNames.add("HEBREW"); //$NON-NLS-1$ 
		LanguageNames.add("HERERO"); //$NON-NLS-1$ 
		LanguageNames.add("HINDI"); //$NON-NLS-1$ 
		LanguageNames.add("HIRI MOTU"); //$NON-NLS-1$ 
		LanguageNames.add("HUNGARIAN"); //$NON-NLS-1$ 
		LanguageNames.add("ICELANDIC"); //$NON-NLS-1$ 
		LanguageNames.add("IDO"); //$NON-NLS-1$ 
		LanguageNames.add("IGBO"); //$NON-NLS-1$ 
		LanguageNames.add("INDONESIA"); //$NON-NLS-1$ 
		LanguageNames.add("INTERLINGUA"); //$NON-NLS-1$ 
		LanguageNames.add("INTERLINGUE OCCIDENTAL"); //$NON-NLS-1$ 
		LanguageNames.add("INUKTITUT"); //$NON-NLS-1$ 
		LanguageNames.add("INUPIAQ"); //$NON-NLS-1$ 
		LanguageNames.add("IRISH"); //$NON-NLS-1$ 
		LanguageNames.add("ITALIAN"); //$NON-NLS-1$ 
		LanguageNames.add("JAPANESE"); //$NON-NLS-1$ 
		LanguageNames.add("JAVANESE"); //$NON-NLS-1$ 
		LanguageNames.add("KALAALLISUT/GREENLANDIC"); //$NON-NLS-1$ 
		LanguageNames.add("KANNADA"); //$NON-NLS-1$ 
		LanguageNames.add("KASHMIRI"); //$NON-NLS-1$ 
		LanguageNames.add("KAZAKH"); //$NON-NLS-1$ 
		LanguageNames.add("KIKUYU/GIKUYU"); //$NON-NLS-1$ 
		LanguageNames.add("KINYARWANDA"); //$NON-NLS-1$ 
		LanguageNames.add("KIRGHIZ/KYRGYZ"); //$NON-NLS-1$ 
		LanguageNames.add("KOMI"); //$NON-NLS-1$ 
		LanguageNames.add("KONGO"); //$NON-NLS-1$ 
		LanguageNames.add("KOREAN"); //$NON-NLS-1$ 
		LanguageNames.add("KUANYAMA/KWANYAMA"); //$NON-NLS-1$ 
		LanguageNames.add("KURDISH"); //$NON-NLS-1$ 
		LanguageNames.add("LAO"); //$NON-NLS-1$ 
		LanguageNames.add("LATIN"); //$NON-NLS-1$ 
		LanguageNames.add("LATVIAN"); //$NON-NLS-1$ 
		LanguageNames.add("LIMBURGAN/LIMBURGER/LIMBURGISH"); //$NON-NLS-1$ 
		LanguageNames.add("LINGALA"); //$NON-NLS-1$ 
		LanguageNames.add("LITHUANIAN"); //$NON-NLS-1$ 
		LanguageNames.add("LUBA-KATANGA"); //$NON-NLS-1$ 
		LanguageNames.add("LUXEMBOURGISH/LETZEBURGESCH"); //$NON-NLS-1$ 
		LanguageNames.add("MACEDONIAN"); //$NON-NLS-1$ 
		LanguageNames.add("MALAGASY"); //$NON-NLS-1$ 
		LanguageNames.add("MALAY"); //$NON-NLS-1$ 
		LanguageNames.add("MALAYALAM"); //$NON-NLS-1$ 
		LanguageNames.add("MALTESE"); //$NON-NLS-1$ 
		LanguageNames.add("MANX"); //$NON-NLS-1$ 
		LanguageNames.add("MAORI"); //$NON-NLS-1$ 
		LanguageNames.add("MARSHALLESE"); //$NON-NLS-1$ 
		LanguageNames.add("MARATHI"); //$NON-NLS-1$ 
		LanguageNames.add("MODERN GREEK"); //$NON-NLS-1$ 
		LanguageNames.add("MONGOLIAN"); //$NON-NLS-1$ 
		LanguageNames.add("NAURU"); //$NON-NLS-1$ 
		LanguageNames.add("NAVAJO/NAVAHO"); //$NON-NLS-1$ 
		LanguageNames.add("NDONGA"); //$NON-NLS-1$ 
		LanguageNames.add("NEPALI"); //$NON-NLS-1$ 
		LanguageNames.add("NORTH NDEBELE"); //$NON-NLS-1$ 
		LanguageNames.add("NORTHERN SAMI"); //$NON-NLS-1$ 
		LanguageNames.add("NORWEGIAN"); //$NON-NLS-1$ 
		LanguageNames.add("NORWEGIAN BOKMAL"); //$NON-NLS-1$ 
		LanguageNames.add("NORWEGIAN NYNORSK"); //$NON-NLS-1$ 
		LanguageNames.add("OCCITAN"); //$NON-NLS-1$ 
		LanguageNames.add("OJIBWA"); //$NON-NLS-1$ 
		LanguageNames.add("ORIYA"); //$NON-NLS-1$ 
		LanguageNames.add("OROMO"); //$NON-NLS-1$ 
		LanguageNames.add("OSSETIAN/OSSETIC"); //$NON-NLS-1$ 
		LanguageNames.add("PALI"); //$NON-NLS-1$ 
		LanguageNames.add("PANJABI/PUNJABI"); //$NON-NLS-1$ 
		LanguageNames.add("PERSIAN"); //$NON-NLS-1$ 
		LanguageNames.add("POLISH"); //$NON-NLS-1$ 
		LanguageNames.add("PORTUGUESE"); //$NON-NLS-1$ 
		LanguageNames.add("PUSHTO/PASHTO"); //$NON-NLS-1$ 
		LanguageNames.add("QUECHUA"); //$NON-NLS-1$ 
		LanguageNames.add("ROMANIAN/MOLDAVIAN/MOLDOVAN"); //$NON-NLS-1$ 
		LanguageNames.add("ROMANSH"); //$NON-NLS-1$ 
		LanguageNames.add("RUNDI"); //$NON-NLS-1$ 
		LanguageNames.add("RUSSIAN"); //$NON-NLS-1$ 
		LanguageNames.add("SAMOAN"); //$NON-NLS-1$ 
		LanguageNames.add("SANGO"); //$NON-NLS-1$ 
		LanguageNames.add("SANSKRIT"); //$NON-NLS-1$ 
		LanguageNames.add("SARDINIAN"); //$NON-NLS-1$ 
		LanguageNames.add("SERBIAN"); //$NON-NLS-1$ 
		LanguageNames.add("SICHUAN YI/NUOSU"); //$NON-NLS-1$ 
		LanguageNames.add("SINDHI"); //$NON-NLS-1$ 
		LanguageNames.add("SINHALA/SINHALESE"); //$NON-NLS-1$ 
		LanguageNames.add("SHONA"); //$NON-NLS-1$ 
		LanguageNames.add("SLOVAK"); //$NON-NLS-1$ 
		LanguageNames.add("SLOVENIAN"); //$NON-NLS-1$ 
		LanguageNames.add("SOMALI"); //$NON-NLS-1$ 
		LanguageNames.add("SOUTH NDEBELE"); //$NON-NLS-1$ 
		LanguageNames.add("SOUTHERN SOTHO"); //$NON-NLS-1$ 
		LanguageNames.add("SPANISH/CASTILIAN"); //$NON-NLS-1$ 
		LanguageNames.add("SUNDANESE"); //$NON-NLS-1$ 
		LanguageNames.add("SWAHILI"); //$NON-NLS-1$ 
		LanguageNames.add("SWATI"); //$NON-NLS-1$ 
		LanguageNames.add("SWEDISH"); //$NON-NLS-1$ 
		LanguageNames.add("TAGALOG"); //$NON-NLS-1$ 
		LanguageNames.add("TAHITIAN"); //$NON-NLS-1$ 
		LanguageNames.add("TAJIK"); //$NON-NLS-1$ 
		LanguageNames.add("TELUGU"); //$NON-NLS-1$ 
		LanguageNames.add("TAMIL"); //$NON-NLS-1$ 
		LanguageNames.add("TATAR"); //$NON-NLS-1$ 
		LanguageNames.add("THAI"); //$NON-NLS-1$ 
		LanguageNames.add("TIBETAN"); //$NON-NLS-1$ 
		LanguageNames.add("TIGRINYA"); //$NON-NLS-1$ 
		LanguageNames.add("TONGA"); //$NON-NLS-1$ 
		LanguageNames.add("TSONGA"); //$NON-NLS-1$ 
		LanguageNames.add("TSWANA"); //$NON-NLS-1$ 
		LanguageNames.add("TURKISH"); //$NON-NLS-1$ 
		LanguageNames.add("TURKMEN"); //$NON-NLS-1$ 
		LanguageNames.add("TWI"); //$NON-NLS-1$ 
		LanguageNames.add("UIGHUR/UYGHUR"); //$NON-NLS-1$ 
		LanguageNames.add("UKRAINIAN"); //$NON-NLS-1$ 
		LanguageNames.add("URDU"); //$NON-NLS-1$ 
		LanguageNames.add("UZBEK"); //$NON-NLS-1$ 
		LanguageNames.add("VENDA"); //$NON-NLS-1$ 
		LanguageNames.add("VIETNAMESE"); //$NON-NLS-1$ 
		LanguageNames.add("VOLAPUK"); //$NON-NLS-1$ 
		LanguageNames.add("WALLOON"); //$NON-NLS-1$ 
		LanguageNames.add("WELSH"); //$NON-NLS-1$ 
		LanguageNames.add("WESTERN FRISIAN"); //$NON-NLS-1$ 
		LanguageNames.add("WOLOF"); //$NON-NLS-1$ 
		LanguageNames.add("XHOSA"); //$NON-NLS-1$ 
		LanguageNames.add("YIDDISH"); //$NON-NLS-1$ 
		LanguageNames.add("YORUBA"); //$NON-NLS-1$ 
		LanguageNames.add("ZHUANG/CHUANG"); //$NON-NLS-1$ 
		LanguageNames.add("ZULU"); //$NON-NLS-1$ 
	}

	/**
	 * Private so no instance is ever made; all access goes through the static fields.
	 */
	private LanguageHelper() {
		// no objects needed here
	}

}
