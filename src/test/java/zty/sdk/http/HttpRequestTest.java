/*
 * Checks HttpRequest's three outcomes against the test server: a reply the parser turns into an
 * object reaches onSuccess, a reply it cannot read reaches onFailure with 4001 and a fixed
 * message, and an unknown path reaches onFailure with the HTTP status. The call helper waits until
 * an Answer records a thread, then requires that thread to be the main looper's.
 */
package zty.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;

import zty.sdk.SdkTest;
import zty.sdk.game.Constants;
import zty.sdk.model.reportCost;
import zty.sdk.paeser.RealNameParser;
import zty.sdk.paeser.reportCostParser;
import zty.sdk.utils.Rsa;

/** The rules every server call rests on: a parsed reply, an unreadable one and a failed call. */
public class HttpRequestTest extends SdkTest {

    /** Records one answer and the thread it came on. */
    static class Answer<T> implements HttpCallback<T> {
        T object;
        int errorCode;
        String errorMessage;
        /**
         * Null until either callback runs, which call() polls for.
         */
        Thread thread;

        @Override
        public void onSuccess(T object) {
            this.object = object;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            thread = Thread.currentThread();
        }
    }

    private <T> Answer<T> call(ResponseParser<T> parser, String path, String params) {
        final Answer<T> answer = new Answer<>();
        // The full URL is Constants.SERVER_URL plus the path; params goes as the raw parameter
        // string.
        new HttpRequest<>(null, parser, answer, false).execute(Constants.SERVER_URL + path, params);
        waitUntil("the answer", () -> answer.thread != null);
        assertSame("answers come on the UI thread", Looper.getMainLooper().getThread(), answer.thread);
        return answer;
    }

    @Test
    public void repliesGoToTheCallbackOnTheUiThreadAndFailuresToOnFailure() {
        server.addAccount("tom", "123456");
        Answer<CardInfo> parsed = call(new RealNameParser(), "/realNameAuthentication/reciveAuthenUserAndAge.do",
                "username=tom&sign=" + Rsa.getMD5("mzGametom"));
        assertEquals("0", parsed.object.getResult());

        // reportCostParser reads nothing into its result: a reply the parser cannot turn into an object
        Answer<reportCost> unread = call(new reportCostParser(), "/report/cost.do", "amount=6");
        assertEquals(4001, unread.errorCode);
        assertEquals("访问网络成功但是返回信息有异常", unread.errorMessage);

        Answer<CardInfo> missing = call(new RealNameParser(), "/no/such/call.do", "a=1");
        // An unknown path yields the server's 404 status as the error code.
        assertEquals(404, missing.errorCode);
    }
}
