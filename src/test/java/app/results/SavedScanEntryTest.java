package app.results;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SavedScanEntryTest {

    @Test
    public void savedScanFolderNameGivesTheRowTexts() {
        // ScanUtils.saveScanResults names a scan folder
        // <type>_<country>_<surname>_<given names>_<number>_<dd MM yyyy 'T' HH mm ss>_<status>.
        ImageResultEntry entry = new ImageResultEntry("March 2024", 0,
                "P_UTO_ERIKSSON_ANNA_D23145890_05 03 2024 T 10 20 30_1");
        assertEquals("March 2024/P_UTO_ERIKSSON_ANNA_D23145890_05 03 2024 T 10 20 30_1", entry.path);
        assertEquals("ANNA ERIKSSON", entry.title);
        assertEquals("D23145890", entry.label);
        assertEquals("P, UTO", entry.extraInfo);
        assertEquals("05/03/2024 10:20:30", entry.dateTime);
    }
}
