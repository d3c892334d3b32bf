/*
 * Checks that the AnalysisUtils singleton turns login-flow calls into events on MCAnalysis's
 * static report queue, each with page id, URL, type, spm, app id and parameters, and that
 * disabling analysis queues nothing. The queue and the stored app id are reset before each test,
 * and analysis is re-enabled after it, because that static state outlives a test.
 */
package com.telbevik.loginlibrary.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telbevik.android.sdk.analysis.MCAnalysis;
import com.telbevik.android.sdk.analysis.MCAnalysisEventBuilder;
import com.telbevik.android.sdk.analysis.Util;
import com.telbevik.loginlibrary.bean.LoginResultBean;
import com.telbevik.loginlibrary.global.AnalysisConfig;
import com.telbevik.loginlibrary.global.Global;
import com.telbevik.loginlibrary.network.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The login library's analytics events and MCAnalysis's report queue. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilsTest {
    private final AnalysisUtils analysis = AnalysisUtils.getInstance();
    private final Context context = Global.getContext();

    @Before
    public void emptyQueue() {
        MCAnalysis.getReportQueue().clear();
        // Stored app id 12 differs from the 36 the events carry, showing that events neither take
        // it nor overwrite it.
        Util.setSpAppID(context, 12);
    }

    @After
    public void enable() {
        analysis.setEnableAnalysis(true);
    }

    private static List<Object> fields(MCAnalysisEventBuilder event) {
        return Arrays.asList(event.getPageId(), event.getUrl(), event.getType(), event.getSpm(), event.getAppId());
    }

    /**
     * A null isNew leaves the response without data.
     */
    private static BaseResponse<LoginResultBean> response(int ret, Integer isNew) {
        BaseResponse<LoginResultBean> response = new BaseResponse<>();
        response.setRet(ret);
        if (isNew != null) {
            response.setData(new LoginResultBean());
            response.getData().setIs_new(isNew);
        }
        return response;
    }

    @Test
    public void eventsReachTheQueueUnderAppId36AndTheStoredIdComesBack() {
        analysis.loginPageTelLogin(2);
        // setPsdPageConfirm(1, 0) records source -1, and error code 10004 on the SMS page is
        // recorded as reason 1, the same mapping getReason gives.
        analysis.setPsdPageConfirm(1, 0);
        analysis.analysisSmsVerifyPage(10004);
        assertEquals(12, Util.getSpAppID(context));
        // Copied into a list so the events can be taken by index.
        List<MCAnalysisEventBuilder> queue = new ArrayList<>(MCAnalysis.getReportQueue());
        assertEquals(3, queue.size());
        assertEquals(Arrays.asList(3672, AnalysisConfig.URL_LOGIN_PAGE, 2, "n.3672.6845", 36), fields(queue.get(0)));
        assertEquals(2, queue.get(0).getParams().get("enter_source"));
        assertTrue(queue.get(0).getParams().get("time_stamp") instanceof Long);
        assertEquals(Arrays.asList(3675, AnalysisConfig.URL_SET_PSD_PAGE, 2, "n.3675.6860", 36), fields(queue.get(1)));
        assertEquals(-1, queue.get(1).getParams().get("source"));
        // The SMS page event has no spm, and its only parameter is the reason.
        assertEquals(Arrays.asList(3922, AnalysisConfig.URL_SMS_VERIFY_PAGE, 1, null, 36), fields(queue.get(2)));
        assertEquals(Collections.singletonMap("reason", 1), queue.get(2).getParams());
    }

    @Test
    public void disabledAnalysisQueuesNothing() {
        analysis.setEnableAnalysis(false);
        analysis.loginPageQA();
        analysis.analysisEnterSDKPage();
        assertTrue(MCAnalysis.getReportQueue().isEmpty());
        assertEquals(12, Util.getSpAppID(context));
    }

    @Test
    public void loginResultMapsRetAndUserAndReasonMapsErrorCodes() {
        // Five calls but three events: response(0, 0) with flag true and a null response queue
        // nothing.
        analysis.analysisResultPageLoginRequest(response(0, 1), 1);
        analysis.analysisResultPageLoginRequest(response(888, null), 2);
        analysis.analysisResultPageLoginRequest(response(5, 0), 3, true, Collections.singletonMap("k", "v"));
        analysis.analysisResultPageLoginRequest(response(0, 0), 4, true, null);
        analysis.analysisResultPageLoginRequest(null, 5);
        List<String> results = new ArrayList<>();
        for (MCAnalysisEventBuilder event : MCAnalysis.getReportQueue()) {
            assertEquals(Arrays.asList(3741, AnalysisConfig.URL_RESULT_PAGE, 1, null, 36), fields(event));
            results.add(event.getParams().get("source") + ":" + event.getParams().get("result_type") + ","
                    + event.getParams().get("type") + "," + event.getParams().get("message") + "," + event.getParams().get("k"));
        }
        // Traced: ret 0 with is_new 1 gives result_type 5 and type 1. ret 888 without data gives
        // result_type 1, type -1 and message 888. ret 5 with is_new 0, flag true and map {k: v}
        // gives result_type 2, type 2 and message 5, and copies k into the parameters.
        assertEquals(Arrays.asList("1:5,1,0,null", "2:1,-1,888,null", "3:2,2,5,v"), results);
        // Error codes 2048, 10004 and 2052 map to reasons 3, 1 and 2; an unknown code such as 1
        // gives -1.
        assertEquals(Arrays.asList(3, 1, 2, -1), Arrays.asList(analysis.getReason(2048), analysis.getReason(10004),
                analysis.getReason(2052), analysis.getReason(1)));
    }
}
