/*
 * Checks that a POST through ConnectionUtils.doPostRequest ends in exactly one callback on the
 * handler, whatever the server does. Each callback is written into a shared list of strings, and
 * each test compares that list with the one entry it expects. The cases are a login the server
 * rejects, a valid login whose JSON is parsed into a LoginInfo, an unreachable server, and a
 * response that is not the expected JSON.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;

import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilsTest {
    /**
     * Each callback appends one line here. Comparing the whole list therefore also fails if a
     * request reports twice, or reports both success and failure.
     */
    private final List<String> calls = new ArrayList<String>();

    private final ConnectionUtils.ResponseHandler<LoginInfo> recorder = new ConnectionUtils.ResponseHandler<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo response) {
            calls.add("success " + response.getDoctorCode());
        }

        @Override
        public void onFailure(int code, String msg, Normal errorResponse, Throwable throwable) {
            calls.add("failure " + code + " " + msg);
        }
    };

    /**
     * Sends the login form fields to the given URL and routes the result to the recorder.
     */
    private void post(String url, String name, String password) {
        RequestParams params = new RequestParams();
        params.put("doctor_loginname", name);
        params.put("doctor_loginpass", password);
        ConnectionUtils.doPostRequest(RuntimeEnvironment.getApplication(), LoginInfo.class, url, params, false, recorder, false);
    }

    @Test
    public void aFalseBodyIsOneFailureAndAnObjectIsParsed() {
        TestBackend.start();
        post("http://app.example/opo/receiveHX/login", "13800000001", "wrong");
        assertEquals(List.of("failure " + ConnectionUtils.ERR_CODE + " 失败"), calls);

        calls.clear();
        // The password is sent as the MD5 of the plain text. The "success D01" entry shows that
        // the doctor code was read from the parsed response.
        post("http://app.example/opo/receiveHX/login", "13800000001", md5("123456"));
        assertEquals(List.of("success D01"), calls);
    }

    @Test
    public void aServerThatIsDownIsOneTimeout() {
        // TestBackend is not started here, and the loopback port is expected to refuse the
        // connection, so the request fails at the network level rather than with a server reply.
        post("http://127.0.0.1:9/opo/receiveHX/login", "13800000001", "x");
        assertEquals(List.of("failure " + ConnectionUtils.ERR_CODE + " 链接超时"), calls);
        // Passes null params and a null handler. No assertion follows, so the test only needs this
        // call to return without throwing.
        ConnectionUtils.doPostRequest(RuntimeEnvironment.getApplication(), LoginInfo.class, "http://127.0.0.1:9/opo/receiveHX/login", null, false, null, false);
    }

    @Test
    public void aPageInsteadOfJsonIsOneFailure() {
        TestBackend.start();
        post("http://app.example/opo/receiveOther/findByNoSuchPage", "13800000001", "x");
        assertEquals(List.of("failure " + ConnectionUtils.ERR_CODE + " 失败"), calls);
    }

    private static String md5(String text) {
        return com.zenroro.app.utils.MD5Utils.md5(text);
    }
}
