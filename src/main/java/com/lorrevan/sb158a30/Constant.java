package com.lorrevan.sb158a30;

/**
 * Fixed settings of this build: the server's ports, the company name sent with the version
 * reply, and the connect and login modes that MainActivity and LoginActivity switch on.
 */
public class Constant {
    /** 互動連線埠 (MyService) **/
    public static final int INTERACTION_TCP_PORT = 40001;
    /** 推播連線埠 (PushService) **/
    public static final int PUSH_TCP_PORT = 40002;
    public static final String COMPANY = "LorreVan";
    /** 3: 使用者輸入IP，曾連線成功後自動連線; 2: 固定連線IP_OR_DN **/
    public static final int IP_INPUT = 3;
    /** IP_INPUT為2時使用的伺服器位置 **/
    public static final String IP_OR_DN = "";
    /** 3: 曾登入成功時以儲存的帳密直接登入; 2: 以ACCOUNT與PASSWORD直接登入 **/
    public static final int LOGIN_ENABLE = 3;
    /** LOGIN_ENABLE為2時使用的帳密 **/
    public static final String ACCOUNT = "";
    public static final String PASSWORD = "";
}
