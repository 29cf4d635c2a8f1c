/*
 * Stand-in for the QQ connect SDK com.tencent.connect (not served by any registry): QQ sign-in
 * is not rebuilt. The app only names this class (LogActivity reads its public fields, of which
 * it has none).
 */
package com.tencent.connect;

public class UserInfo {
    private UserInfo() {
    }
}
