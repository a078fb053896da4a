package app.ui;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.docreader.params.RfidScenario;

/**
 * The RFID settings rows' access to the reader's RFID scenario. Documents: 1 ePassport, 2 eID,
 * 3 eDL, 4 DTC; data group 0 stands for the document's read switch. Procedure settings by index:
 * authentication procedure type, basic secure messaging procedure, data access key (password
 * type), access key value, PKD DS certificate priority, PKD external CSCA, trusted PKD, passive
 * authentication, skip AA, profiler type, strict ISO protocol, reading buffer.
 */
final class RfidSettings {

    static Object get(int doc, int dataGroup) {
        RfidScenario scenario = DocumentReaderImpl.getInstance().resultsHolder;
        return dataGroup == 0 ? read(scenario, doc) : groups(scenario, doc)[dataGroup];
    }

    static void set(int doc, int dataGroup, Object value) {
        RfidScenario scenario = DocumentReaderImpl.getInstance().resultsHolder;
        if (dataGroup == 0) {
            switch (doc) {
                case 1: scenario.readEPassport = (Boolean) value; break;
                case 2: scenario.readEID = (Boolean) value; break;
                case 3: scenario.readEDL = (Boolean) value; break;
                default: scenario.readDTC = (Boolean) value; break;
            }
        } else {
            groups(scenario, doc)[dataGroup] = (Boolean) value;
        }
    }

    private static boolean read(RfidScenario scenario, int doc) {
        switch (doc) {
            case 1: return scenario.readEPassport;
            case 2: return scenario.readEID;
            case 3: return scenario.readEDL;
            default: return scenario.readDTC;
        }
    }

    private static boolean[] groups(RfidScenario scenario, int doc) {
        switch (doc) {
            case 1: return scenario.ePassportDataGroups;
            case 2: return scenario.eIDDataGroups;
            case 3: return scenario.eDLDataGroups;
            default: return scenario.dtcDataGroups;
        }
    }

    static Object getProcedure(int index) {
        RfidScenario s = DocumentReaderImpl.getInstance().resultsHolder;
        switch (index) {
            case 0: return s.authProcedureType;
            case 1: return s.baseSMProcedure;
            case 2: return s.passwordType;
            case 3: return s.secondaryKey;
            case 4: return s.pkdDSCertPriority;
            case 5: return s.pkdUseExternalCSCA;
            case 6: return s.trustedPKD;
            case 7: return s.passiveAuth;
            case 8: return s.skipAA;
            case 9: return s.profilerType;
            case 10: return s.strictProcessing;
            default: return s.readingBuffer;
        }
    }

    static void setProcedure(int index, Object value) {
        RfidScenario s = DocumentReaderImpl.getInstance().resultsHolder;
        switch (index) {
            case 0: s.authProcedureType = (Integer) value; break;
            case 1: s.baseSMProcedure = (Integer) value; break;
            case 2: s.passwordType = (Integer) value; break;
            case 3: s.secondaryKey = (String) value; break;
            case 4: s.pkdDSCertPriority = (Boolean) value; break;
            case 5: s.pkdUseExternalCSCA = (Boolean) value; break;
            case 6: s.trustedPKD = (Boolean) value; break;
            case 7: s.passiveAuth = (Boolean) value; break;
            case 8: s.skipAA = (Boolean) value; break;
            case 9: s.profilerType = (Integer) value; break;
            case 10: s.strictProcessing = (Boolean) value; break;
            default: s.readingBuffer = (Integer) value; break;
        }
    }
}
