/*
 * Declares the account, real-name, anti-addiction, data-report and exit calls that Unity makes on
 * the current user; M8SDK.init() supplies a TaptapUser as the implementation.
 */
package cn.draroren.m8sdk.core;

/**
 * The user calls Unity makes through M8SDK.getUser().
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customStr);

    void switchLogin();

    boolean showAccountCenter();

    void queryAntiAddiction();

    void realNameRegister();

    void logout();

    void submitExtraData(UserExtraData userExtraData);

    void reportData(String jsonString);

    void exit();
}
