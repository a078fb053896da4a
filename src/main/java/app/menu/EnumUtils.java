/*
 * Static conversions between small 1-based int codes and names or numbers, plus string-joining
 * helpers and two thin wrappers. The mappers treat 0 and any value past their last code as
 * invalid. toStatusCode, toLongCode, processName and uploadModeName throw NullPointerException
 * through throw null. The backoff, quota, JSON token and dimension name helpers instead return the
 * four-letter string "null". parseUploadMode and uploadModeName are inverses over the codes 1 to
 * 3.
 */
package app.menu;


import app.docreader.params.ScanSettings;
import regula.face.Wrapper;
import kotlin.jvm.internal.Intrinsics;
import app.support3.AppResourceHelper;
import app.ui.DataFilesFragment4;



public abstract class EnumUtils {

    public static void emptyInit() {
    }

    /**
     * getClass() is called only to throw NullPointerException when instance is null. The result
     * wraps clone, not instance.
     */
    public static Wrapper wrapWithCheck(ScanSettings instance, ScanSettings clone) {
        instance.getClass();
        return new Wrapper(clone);
    }

    /**
     * Matching is exact and case-sensitive. "NOT_UPLOAD" gives 3, but "not_upload" throws
     * IllegalArgumentException with a message ending in the given name. A null name throws
     * NullPointerException before any comparison.
     */
    public static int parseUploadMode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("ASYNCHRONOUS_UPLOAD")) {
            return 1;
        }
        if (name.equals("SYNCHRONOUS_UPLOAD")) {
            return 2;
        }
        if (!name.equals("NOT_UPLOAD")) {
            StringBuilder inputState = new StringBuilder("No enum constant com.ralnevio.facesdk.enums.RecordingProcess.");
            inputState.append(name);
            throw new IllegalArgumentException(inputState.toString());
        } else {
            return 3;
        }
    }

    /**
     * Maps codes 1 to 32 to fixed ints. 1 gives -1, and 2 to 5 give 200 to 203. The rest fall
     * between 230 and 257 but not in input order: for example, 7 gives 246, 8 gives 230 and 19
     * gives 237. Any other input, such as 0 or 33, throws NullPointerException.
     */
    public static int toStatusCode(int inputState) {
        if (inputState == 1) {
            return -1;
        } else if (inputState == 2) {
            return 200;
        } else if (inputState == 3) {
            return 201;
        } else if (inputState == 4) {
            return 202;
        } else if (inputState == 5) {
            return 203;
        } else if (inputState == 6) {
            return 231;
        } else if (inputState == 7) {
            return 246;
        } else {
            if (inputState == 8) {
                return 230;
            } else if (inputState == 9) {
                return 232;
            } else {
                if (inputState == 10) {
                    return 233;
                } else if (inputState == 11) {
                    return 234;
                } else if (inputState == 12) {
                    return 235;
                } else {
                    if (inputState == 13) {
                        return 236;
                    } else if (inputState == 14) {
                        return 239;
                    } else if (inputState == 15) {
                        return 240;
                    } else if (inputState == 16) {
                        return 242;
                    } else {
                        if (inputState == 17) {
                            return 243;
                        } else if (inputState == 18) {
                            return 244;
                        } else if (inputState == 19) {
                            return 237;
                        } else {
                            if (inputState == 20) {
                                return 238;
                            } else if (inputState == 21) {
                                return 245;
                            } else if (inputState == 22) {
                                return 247;
                            } else if (inputState == 23) {
                                return 248;
                            } else if (inputState == 24) {
                                return 249;
                            } else if (inputState == 25) {
                                return 250;
                            } else {
                                if (inputState == 26) {
                                    return 251;
                                } else if (inputState == 27) {
                                    return 252;
                                } else if (inputState == 28) {
                                    return 253;
                                } else if (inputState == 29) {
                                    return 254;
                                } else if (inputState == 30) {
                                    return 255;
                                } else if (inputState == 31) {
                                    return 256;
                                } else if (inputState == 32) {
                                    return 257;
                                } else {
                                    throw null;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns inputState minus one for 1 to 5, so 3 gives 2. Any other input throws
     * NullPointerException.
     */
    public static long toLongCode(int inputState) {
        if (inputState == 1) {
            return 0;
        } else if (inputState == 2) {
            return 1;
        } else {
            if (inputState == 3) {
                return 2;
            } else if (inputState == 4) {
                return 3;
            } else if (inputState == 5) {
                return 4;
            } else {
                throw null;
            }
        }
    }

    /**
     * Appends value's decimal text, so ("id", 7) gives "id7". A null prefix throws
     * NullPointerException from the StringBuilder constructor.
     */
    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Same as concatInt for a long, so ("n", 10000000000L) gives "n10000000000".
     */
    public static String concatLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * A null suffix is appended as the text "null", while a null prefix throws
     * NullPointerException.
     */
    public static String concatStrings(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder, so sb keeps both strings afterwards. The returned text also
     * includes whatever sb held before.
     */
    public static String appendBoth(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * requireContext() throws if the fragment has no context. fallback is not a default value: it
     * is passed only as the expression text for the exception checkNotNullExpressionValue throws
     * when the label is null.
     */
    public static String resolveName(DataFilesFragment4 fragment, int index, String fallback) {
        String resourceName = AppResourceHelper.getFileTypeLabel(fragment.requireContext(), index);
        Intrinsics.checkNotNullExpressionValue(resourceName, fallback);
        return resourceName;
    }

    public static void emptyInit2() {
    }

    /**
     * Names for codes 1 to 8; for example, 5 gives "AddDataToPackage". Any other code throws
     * NullPointerException.
     */
    public static String processName(int inputState) {
        if (inputState == 1) {
            return "Init";
        } else if (inputState == 2) {
            return "StartNewSession";
        } else if (inputState == 3) {
            return "Process";
        } else if (inputState == 4) {
            return "Free";
        } else if (inputState == 5) {
            return "AddDataToPackage";
        } else if (inputState == 6) {
            return "FinalizePackage";
        } else if (inputState == 7) {
            return "CompareFaces";
        } else {
            if (inputState == 8) {
                return "SetLicense";
            } else {
                throw null;
            }
        }
    }

    /**
     * Inverse of parseUploadMode: codes 1, 2 and 3 give the names it accepts, so
     * parseUploadMode(uploadModeName(2)) returns 2. Other codes throw NullPointerException.
     */
    public static String uploadModeName(int uploadMode) {
        if (uploadMode == 1) {
            return "ASYNCHRONOUS_UPLOAD";
        } else if (uploadMode == 2) {
            return "SYNCHRONOUS_UPLOAD";
        } else if (uploadMode == 3) {
            return "NOT_UPLOAD";
        } else {
            throw null;
        }
    }

    /**
     * Codes other than 1 and 2 give the string "null", not a null reference.
     */
    public static String backoffPolicyName(int backoffPolicy) {
        if (backoffPolicy == 1) {
            return "EXPONENTIAL";
        } else {
            return backoffPolicy == 2 ? "LINEAR" : "null";
        }
    }

    /**
     * As with backoffPolicyName, any code but 1 or 2 yields the string "null".
     */
    public static String outOfQuotaPolicyName(int quotaPolicy) {
        if (quotaPolicy == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        } else {
            return quotaPolicy == 2 ? "DROP_WORK_REQUEST" : "null";
        }
    }

    /**
     * Codes 1 to 10, with 10 giving "END_DOCUMENT". Every other value gives the string "null".
     */
    public static String jsonTokenName(int token) {
        if (token == 1) {
            return "BEGIN_ARRAY";
        } else if (token == 2) {
            return "END_ARRAY";
        } else if (token == 3) {
            return "BEGIN_OBJECT";
        } else if (token == 4) {
            return "END_OBJECT";
        } else if (token == 5) {
            return "NAME";
        } else if (token == 6) {
            return "STRING";
        } else if (token == 7) {
            return "NUMBER";
        } else if (token == 8) {
            return "BOOLEAN";
        } else if (token == 9) {
            return "NULL";
        } else {
            return token == 10 ? "END_DOCUMENT" : "null";
        }
    }

    /**
     * Codes 1 to 8, with 1 giving "UNKNOWN" as a real name. Any other value gives the string
     * "null", so 0 and 9 cannot be told apart.
     */
    public static String dimensionName(int dimension) {
        if (dimension == 1) {
            return "UNKNOWN";
        } else if (dimension == 2) {
            return "HORIZONTAL_DIMENSION";
        } else if (dimension == 3) {
            return "VERTICAL_DIMENSION";
        } else if (dimension == 4) {
            return "LEFT";
        } else if (dimension == 5) {
            return "RIGHT";
        } else if (dimension == 6) {
            return "TOP";
        } else if (dimension == 7) {
            return "BOTTOM";
        } else {
            return dimension == 8 ? "BASELINE" : "null";
        }
    }

}
