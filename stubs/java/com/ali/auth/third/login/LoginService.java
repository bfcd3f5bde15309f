// Stand-in for LoginService (Alibaba account sign-in SDK, com.ali.auth, shipped with Baichuan as a download and not served by any registry).
package com.ali.auth.third.login;

public interface LoginService {
    boolean isLoginUrl(String url);
}
