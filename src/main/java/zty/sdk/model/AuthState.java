/*
 * Holds two separate flags, real-name verification done and adult, which are both false until
 * their setters are called.
 */
package zty.sdk.model;

public class AuthState {

    /**
     * 是否已实名认证
     */
    private boolean isAuth;

    /**
     * 是否成年
     */
    private boolean isAdult;


    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }


    public boolean isAdult() {
        return isAdult;
    }

    public boolean isAuth() {
        return isAuth;
    }
}
