package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.ResultsPage;
import app.recognition.parse.RecognitionPage;
import app.result.ScanResult;
import app.util3.ScanUtils;

/** The security checks of the current document, one ResultsPage per document page. */
public final class ResultsViewModel extends ViewModel {
    public final MutableLiveData resultsData = new MutableLiveData();

    /** Runs off the main thread: groups the check pages by page index into ScanUtils.sessionList. */
    public void loadResults() {
        Map<Integer, ResultsPage> byPage = new LinkedHashMap<>();
        ScanResult document = ScanUtils.getCurrentDocument();
        if (document != null && document.graphicsData != null) {
            for (RecognitionPage page : (List<RecognitionPage>) document.graphicsData.payload) {
                ResultsPage resultsPage = byPage.get(page.pageIndex);
                if (resultsPage == null) {
                    resultsPage = new ResultsPage();
                    resultsPage.items = new ArrayList();
                    byPage.put(page.pageIndex, resultsPage);
                }
                resultsPage.items.add(page);
            }
        }
        List pages = new ArrayList(byPage.values());
        ScanUtils.sessionList = pages;
        resultsData.postValue(pages);
    }
}
