/*
 * Checks HttpUtils requests against the test server. recorder() writes every Callback outcome into
 * results as one string: "next <msg>", "error <code> <message>" or "data <code> <url> <params>". A
 * test can then compare the whole sequence at once.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendatro.SDK;
import com.fendatro.SdkTestBase;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

public class HttpUtilsTest extends SdkTestBase {

    private final List<String> results = new ArrayList<String>();

    private Callback<BaseData> recorder() {
        return new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                results.add("next " + data.getMsg());
            }

            @Override
            protected void onError(int code, String message) {
                results.add("error " + code + " " + message);
            }

            @Override
            public void onErrorData(int code, String error, String url, String params) {
                results.add("data " + code + " " + url.replaceAll(":\\d+/", ":PORT/") + " " + params);
            }
        };
    }

    /**
     * Waits until the last entry is an error or the first is a next, then joins all entries with
     * "|". An onErrorData entry alone doesn't end the wait.
     */
    private String await() throws Exception {
        waitFor("answer", () -> results.size() > 0 && results.get(results.size() - 1).startsWith("error")
                || results.size() > 0 && results.get(0).startsWith("next"));
        return String.join("|", results);
    }

    @Test
    public void requestCarriesAppSessionAndDoToTheServerSetting() throws Exception {
        launch();
        registerAndLogin();
        // server.last("news") finds the request by its do value. The uname with a space, CJK text
        // and & must arrive unchanged.
        HttpUtils.getInstance().postBASE_URL().addDo("news").addParams("uname", "甲 乙&").build().execute(recorder());
        assertEquals("next success", await());
        SdkServer.Request request = server.last("news");
        assertEquals("/sdk/user.php", request.path);
        Map<String, String> params = request.params;
        assertEquals("1001", params.get("appid"));
        assertEquals("10001", params.get("uid"));
        assertEquals(SDK.getInstance().getUser().getSessionid(), params.get("sessionid"));
        assertEquals("甲 乙&", params.get("uname"));
    }

    @Test
    public void refusedNonJsonAndUnreachableAnswersReachOnError() throws Exception {
        launch();
        // A refused request gives onErrorData with code 0, the URL and the encoded params, which
        // are only do and appid since no one is logged in. It then gives onError with code 0 and
        // the server's message.
        server.failNext("news", "维护中");
        HttpUtils.getInstance().postBASE_URL().addDo("news").build().execute(recorder());
        assertEquals("data 0 http://127.0.0.1:PORT/sdk/user.php do=news&appid=1001|error 0 维护中", await());

        results.clear();
        // An HTML answer that isn't JSON ends in onError with code -1 and the body as the message.
        HttpUtils.getInstance().post().url("https://sdk-api.example/notice.html").build().execute(recorder());
        String html = await();
        assertTrue(html, html.contains("error -1 <html>"));

        results.clear();
        // A closed port makes the connection fail, and the ConnectException text arrives as
        // onError -1.
        System.setProperty("fendatro.server", "http://127.0.0.1:1");
        HttpUtils.getInstance().postBASE_URL().addDo("news").build().execute(recorder());
        String refused = await();
        assertTrue(refused, refused.startsWith("error -1 java.net.ConnectException"));
    }
}
