/*
 * Keeps the fixed text pieces of a framed message format in one Android Application subclass. It
 * holds control characters with codes 2, 3, 0, 1, 4 and 5, outgoing templates written as bracketed
 * token text such as [SP0] and [ETX], and incoming patterns built from the real characters. Every
 * field is an instance field set at construction in declaration order, so a field can only use the
 * chars and ETX declared above it. Many messages are split into _1, _2 pieces that open and close
 * a frame and leave a gap between them. onCreate also registers a BadgeUtil to follow activity
 * life cycles.
 */
package com.lorrevan.sb158a30;

import android.app.Application;

/**
 * When Android uses this class as the app's Application, it makes one instance per process. The
 * fields are neither static nor final, so each one is read through that instance, and any class
 * that can see a field can reassign it.
 */
public class GlobalVariable extends Application {
    //[STX]: ASCII 代碼 2
    //[SP0]: ASCII 代碼 0
    //[SP1]: ASCII 代碼 1
    //[SP4]: ASCII 代碼 4
    //[SP5]: ASCII 代碼 5
    //[ETX]: ASCII 代碼 3

    public char stx = 2;
    /**
     * The chars hold code points, not digits. etx is the character with code 3, so etx + "x" is a
     * two-character string that starts with that control character.
     */
    public char etx = 3;
    /**
     * sp0 is the character with code 0, not the digit '0'. Every sp0-built string below therefore
     * carries embedded NUL characters, which Java strings allow.
     */
    public char sp0 = 0;
    public char sp1 = 1;
    public char sp4 = 4;
    public char sp5 = 5;

    /**
     * ETX is five characters of text, "[ETX]", unlike the one-character etx. The token-text
     * templates end with this text, not with code 3.
     */
    public String ETX = "[ETX]";
    /**
     * A char followed by a String concatenates as text, so header is three characters: code 2, the
     * digit 1 and code 0. headerReceive differs only in having the digit 2.
     */
    public String header = stx + "1" + sp0;
    public String headerReceive = stx + "2" + sp0;
    /**
     * This spells the same three elements as headerReceive, but as eleven characters of token text
     * ([STX] is 5, 2 is 1, [SP0] is 5). The two strings never compare equal.
     */
    public String headerPush = "[STX]2[SP0]";
    /**
     * linkCheck_1 and linkCheck_2 differ only in the digit 0 or 1 before the closing separators.
     */
    public String linkCheck_1 = "[SP0]000[SP0]009[SP0]0[SP0][SP0]" + ETX;
    public String linkCheck_2 = "[SP0]000[SP0]009[SP0]1[SP0][SP0]" + ETX;
    /**
     * Incoming patterns share one shape: code 0, a dotted code text, four code-0 characters, then
     * code 3. Here "000.Alive" is 9 characters, so the whole pattern is 1 + 9 + 4 + 1 = 15
     * characters long.
     */
    public String linkCheckReceive = sp0 + "000.Alive" + sp0 + sp0 + sp0 + sp0 + etx;
    /**
     * dialog_1 ends with a separator and dialog_2 starts with one, so anything placed between them
     * becomes a field of its own.
     */
    public String dialog_1 = "[SP0]995[SP0]";
    public String dialog_2 = "[SP0]" + ETX;
    /**
     * The five Button patterns differ only in B1 through B5 after the 995 code.
     */
    public String Button_A = sp0 + "995.B1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String Button_B = sp0 + "995.B2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String Button_C = sp0 + "995.B3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String Button_D = sp0 + "995.B4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String Button_E = sp0 + "995.B5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String info = "[SP0]993[SP0][SP0][SP0][SP0]" + ETX;
    /**
     * crashApp_1 ends on a separator, and crashApp_2 closes the frame with two [SP0] and [ETX].
     */
    public String crashApp_1 = "[SP0]000[SP0]011[SP0]";
    public String crashApp_2 = "[SP0][SP0]" + ETX;
    public String index2_1 = "[SP0]008[SP0]";
    public String index2_2 = "[SP0][SP0][SP0]" + ETX;
    public String otherFull_1 = "[SP0]901[SP0]";
    public String otherFull_2 = "[SP0][SP0][ETX]";
    public String versionCheck = "[SP0]000[SP0]006[SP0][SP0][SP0]" + ETX;    //版本號碼查詢
    /**
     * The version reply is split into five pieces. The gaps between them fall right after each
     * code-0 character.
     */
    public String versionCheckReceive_1 = sp0 + "000.Ver" + sp0;
    /**
     * The leading empty string makes the result a String. A lone char cannot be assigned to a
     * String field, so without it the line would not compile.
     */
    public String versionCheckReceive_2 = "" + sp0;
    public String versionCheckReceive_3 = "" + sp0;
    public String versionCheckReceive_4 = "" + sp0;
    public String versionCheckReceive_5 = "" + etx;
    public String systemCheck_1 = "[SP0]000[SP0]002[SP0]";
    public String systemCheck_2 = "[SP0][SP0]" + ETX;
    public String systemCheckReceive = sp0 + "000.POk" + sp0 + "001" + sp0 + sp0 + sp0 + etx;
    /**
     * Each download_n_1 ends on the code 003 with no trailing separator, so download_n_2 supplies
     * it. For n = 1 the joined text is [SP0]000[SP0]003[SP0]001[SP0][ETX], and downloadReceive_1
     * carries the same 001.
     */
    public String download_1_1 = "[SP0]000[SP0]003"; //請求下載Download 1
    public String download_1_2 = "[SP0]001[SP0]" + ETX;
    public String downloadReceive_1 = sp0 + "000.BOk" + sp0 + "001" + sp0 + sp0 + sp0 + etx;
    public String download_2_1 = "[SP0]000[SP0]003";    //請求下載Download 2
    public String download_2_2 = "[SP0]002[SP0]" + ETX;
    public String downloadReceive_2 = sp0 + "000.BOk" + sp0 + "002" + sp0 + sp0 + sp0 + etx;
    public String download_3_1 = "[SP0]000[SP0]003"; //請求下載Download 3
    public String download_3_2 = "[SP0]003[SP0]" + ETX;
    public String downloadReceive_3 = sp0 + "000.BOk" + sp0 + "003" + sp0 + sp0 + sp0 + etx;
    public String download_4_1 = "[SP0]000[SP0]003"; //請求下載Download 4
    public String download_4_2 = "[SP0]004[SP0]" + ETX;
    public String downloadReceive_4 = sp0 + "000.BOk" + sp0 + "004" + sp0 + sp0 + sp0 + etx;
    public String download_5_1 = "[SP0]000[SP0]003"; //請求下載Download 5
    public String download_5_2 = "[SP0]005[SP0]" + ETX;
    public String downloadReceive_5 = sp0 + "000.BOk" + sp0 + "005" + sp0 + sp0 + sp0 + etx;
    public String download_6_1 = "[SP0]000[SP0]003"; //請求下載Download 6
    public String download_6_2 = "[SP0]006[SP0]" + ETX;
    public String downloadReceive_6 = sp0 + "000.BOk" + sp0 + "006" + sp0 + sp0 + sp0 + etx;
    public String download_7_1 = "[SP0]000[SP0]003"; //請求下載Download 7
    public String download_7_2 = "[SP0]007[SP0]" + ETX;
    public String downloadReceive_7 = sp0 + "000.BOk" + sp0 + "007" + sp0 + sp0 + sp0 + etx;
    public String download_8_1 = "[SP0]000[SP0]003"; //請求下載Download 8
    public String download_8_2 = "[SP0]008[SP0]" + ETX;
    public String downloadReceive_8 = sp0 + "000.BOk" + sp0 + "008" + sp0 + sp0 + sp0 + etx;
    /**
     * updateVersion_1 and updateVersion_2 leave a gap after 004 and its separator. The reply
     * pieces likewise split right after "000.VOk" and its code-0 character.
     */
    public String updateVersion_1 = "[SP0]000[SP0]004[SP0]";  //更新版本資訊
    public String updateVersion_2 = "[SP0][SP0]" + ETX;
    public String updateVersionReceive_1 = sp0 + "000.VOk" + sp0;
    /**
     * + is evaluated left to right, and the leading "" makes every + a string concatenation, which
     * gives the four characters 0, 0, 0, 3. Without the "" it would be int arithmetic, 0+0+0+3 =
     * 3, which cannot be stored in a String.
     */
    public String updateVersionReceive_2 = "" + sp0 + sp0 + sp0 + etx;
    public String login = "[SP0]001[SP0]";  //請求登入
    /**
     * login_1 ends on an open T1= key and login_2 on an open T2=, with [SP1] between the keys. The
     * reply pieces list C1, then T2, then T1, so the keys come back in a different order from the
     * request.
     */
    public String login_1 = "[SP0]001[SP0]T1=";
    public String login_2 = "[SP1]T2=";
    public String login_3 = "[SP0][SP0][SP0]" + ETX;
    public String loginReceive_1 = sp0 + "001.P5" + sp0 + "C1=";
    public String loginReceive_2 = sp1 + "T2=";
    public String loginReceive_3 = sp1 + "T1=";
    public String loginReceive_4 = "" + sp0 + sp0 + sp0 + etx;
    /**
     * GridViewN holds P(N+4): GridView0 is P4 and GridView6 is P10. The GridView2_N patterns
     * follow the same numbering under the code 008 instead of 002.
     */
    public String GridView0 = sp0 + "002.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView1 = sp0 + "002.P5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2 = sp0 + "002.P6" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView3 = sp0 + "002.P7" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView4 = sp0 + "002.P8" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView5 = sp0 + "002.P9" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView6 = sp0 + "002.P10" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView7 = sp0 + "002.P11" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView8 = sp0 + "002.P12" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_0 = sp0 + "008.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_1 = sp0 + "008.P5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_2 = sp0 + "008.P6" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_3 = sp0 + "008.P7" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_4 = sp0 + "008.P8" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_5 = sp0 + "008.P9" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_6 = sp0 + "008.P10" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_7 = sp0 + "008.P11" + sp0 + sp0 + sp0 + sp0 + etx;
    public String GridView2_8 = sp0 + "008.P12" + sp0 + sp0 + sp0 + sp0 + etx;
    /**
     * These three patterns use the 006 code with P4, P5 and P6, in the same shape as the P*_006
     * patterns further down.
     */
    public String NotToday = sp0 + "006.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String Later = sp0 + "006.P5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String FindMe = sp0 + "006.P6" + sp0 + sp0 + sp0 + sp0 + etx;
    /**
     * These four pieces use token text like the outgoing templates, while updatePassword_1 and _2
     * below use real characters. Joined in order with nothing between, they equal passwordInput
     * exactly.
     */
    public String updatePasswordReceive_1 = "[SP0]004[SP0]T1=";
    public String updatePasswordReceive_2 = "[SP1]T2=";
    public String updatePasswordReceive_3 = "[SP1]T3=";
    public String updatePasswordReceive_4 = "[SP0][SP0][SP0]" + ETX;
    public String updatePassword_1 = sp0 + "004.P7" + sp0;
    public String updatePassword_2 = "" + sp0 + sp0 + sp0 + etx;
    /**
     * The keys C1 to C5 are joined by [SP1], and noticeSettingReceive_6 closes the frame. The
     * matching reply pieces, noticeSetting_1 and _2, split after "005.P9" and its code-0
     * character.
     */
    public String noticeSettingReceive_1 = "[SP0]005[SP0]C1=";
    public String noticeSettingReceive_2 = "[SP1]C2=";
    public String noticeSettingReceive_3 = "[SP1]C3=";
    public String noticeSettingReceive_4 = "[SP1]C4=";
    public String noticeSettingReceive_5 = "[SP1]C5=";
    public String noticeSettingReceive_6 = "[SP0][SP0][SP0]" + ETX;
    public String noticeSetting_1 = sp0 + "005.P9" + sp0;
    public String noticeSetting_2 = "" + sp0 + sp0 + sp0 + etx;
    public String notice_check = "[SP0]005[SP0]";
    /**
     * dataReceive_1 ends partway through a text field, and dataReceive_2 picks up the same field
     * before its closing separators.
     */
    public String dataReceive_1 = "[SP0]999[SP0]資料總計";
    public String dataReceive_2 = "筆[SP0][SP0][SP0]" + ETX;
    /**
     * This is a complete frame: it starts with [STX]2 and two code fields, whereas most templates
     * here start at their first [SP0].
     */
    public String dataEmpty = "[STX]2[SP0]123[SP0]003[SP0][SP0][SP0][SP0]" + ETX;
    public String data_check = "[SP0]003[SP0]";
    public String data_1 = "[SP0]003[SP0][SP0]";
    public String data_2 = "[SP0]" + ETX;
    public String passwordInput_1 = "[SP0]007[SP0]T1=";
    public String passwordInput_2 = "[SP0][SP0][SP0]" + ETX;
    public String passwordInput = "[SP0]004[SP0]T1=[SP1]T2=[SP1]T3=[SP0][SP0][SP0]" + ETX; //修改密碼的Request
    public String Wait_1 = "[SP0]000[SP0]001[SP0]";
    public String Wait_2 = "[SP0][SP0]" + ETX;
    public String passwordInputReceive_1 = sp0 + "007.P5" + sp0;  //輸入密碼的Response
    public String passwordInputReceive_2 = "" + sp0 + sp0 + sp0 + etx;
    public String SettingLight_1 = "[SP0]002[SP0]P3=";
    public String SettingLight_2 = "[SP0][SP0][SP0]" + ETX;
    public String UpdateImage = "[SP0][SP0][SP0]" + ETX;
    public String testImage = "[STX]2[SP0]013[SP0]002[SP0]P3=設定燈.png[SP0][SP0][SP0]" + ETX;

    /**
     * Every P*_00n pattern has the same shape as linkCheckReceive. The three-digit group matches a
     * go* code below and the P number follows the dot; for example, P3_005 is code 0, "005.P3",
     * four code-0 characters, then code 3.
     */
    public String P1_001 = sp0 + "001.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_001 = sp0 + "001.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_001 = sp0 + "001.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P4_001 = sp0 + "001.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P6_001 = sp0 + "001.P6" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_002 = sp0 + "002.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_002 = sp0 + "002.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_002 = sp0 + "002.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P13_002 = sp0 + "002.P13" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P1_008 = sp0 + "008.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_008 = sp0 + "008.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_008 = sp0 + "008.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P13_008 = sp0 + "008.P13" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_003 = sp0 + "003.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_003 = sp0 + "003.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_003 = sp0 + "003.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P4_003 = sp0 + "003.P4" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_004 = sp0 + "004.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_004 = sp0 + "004.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_004 = sp0 + "004.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P4_004 = sp0 + "004.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P5_004 = sp0 + "004.P5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P6_004 = sp0 + "004.P6" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P8_004 = sp0 + "004.P8" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_005 = sp0 + "005.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_005 = sp0 + "005.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_005 = sp0 + "005.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P4_005 = sp0 + "005.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P5_005 = sp0 + "005.P5" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P6_005 = sp0 + "005.P6" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P7_005 = sp0 + "005.P7" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P8_005 = sp0 + "005.P8" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P10_005 = sp0 + "005.P10" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_006 = sp0 + "006.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_006 = sp0 + "006.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_006 = sp0 + "006.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P7_006 = sp0 + "006.P7" + sp0 + sp0 + sp0 + sp0 + etx;

    public String P1_007 = sp0 + "007.P1" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P2_007 = sp0 + "007.P2" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P3_007 = sp0 + "007.P3" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P4_007 = sp0 + "007.P4" + sp0 + sp0 + sp0 + sp0 + etx;
    public String P6_007 = sp0 + "007.P6" + sp0 + sp0 + sp0 + sp0 + etx;


    //back button
    public String back_1 = "[SP0]990[SP0]";
    /**
     * back_1, nothing, then back_2 gives [SP0]990[SP0][SP0][SP0][SP0][ETX]. That is exactly the
     * part of BackTest after its [STX]2[SP0]123 head.
     */
    public String back_2 = "[SP0][SP0][SP0]" + ETX;

    public String BackTest = "[STX]2[SP0]123[SP0]990[SP0][SP0][SP0][SP0]" + ETX;//back測試

    //call button
    public String call_1 = "[SP0]998[SP0]";
    public String call_2 = "[SP0][SP0][SP0]" + ETX;

    /**
     * CallTest is call_1, a value, then call_2, all placed after the same [STX]2[SP0]123 head that
     * BackTest uses.
     */
    public String CallTest = "[STX]2[SP0]123[SP0]998[SP0]0987654321[SP0][SP0][SP0]" + ETX;//call測試

    //web button
    public String web_1 = "[SP0]997[SP0]";
    public String web_2 = "[SP0][SP0][SP0]" + ETX;

    /**
     * WebTest and ImageTest follow the CallTest layout, with web_1 and web_2 or image_1 and
     * image_2 around their values.
     */
    public String WebTest = "[STX]2[SP0]123[SP0]997[SP0]www.google.com.tw[SP0][SP0][SP0]" + ETX;//web測試

    //image button
    public String image_1 = "[SP0]996[SP0]";
    public String image_2 = "[SP0][SP0][SP0]" + ETX;

    public String ImageTest = "[STX]2[SP0]123[SP0]996[SP0]解除燈.png[SP0][SP0][SP0]" + ETX;//image測試

    //開啟其他程式測試
    public String AnotherTest = "[STX]2[SP0]890[SP0]900[SP0]com.example.test[SP0]MainActivity[SP0][SP0]" + ETX;



    //push
    public String push = "[SP0]000[SP0]008[SP0][SP0][SP0]" + ETX;
    /**
     * pushReceive, pushCheckReceive and pushClick each split right after their code-0 character,
     * and each _2 piece is three code-0 characters plus code 3.
     */
    public String pushReceive_1 = sp0 + "000.Id" + sp0;
    public String pushReceive_2 = "" + sp0 + sp0 + sp0 + etx;
    public String pushCheck = "[SP0]000[SP0]005[SP0][SP0][SP0]" + ETX;
    public String pushCheckReceive_1 = sp0 + "000.MOk" + sp0;
    public String pushCheckReceive_2 = "" + sp0 + sp0 + sp0 + etx;
    public String pushClick_1 = sp0 + "000.Mck" + sp0;
    public String pushClick_2 = "" + sp0 + sp0 + sp0 + etx;


    /**
     * Receive ends on a separator after 007, in the same layout as the other 000-group request
     * openers.
     */
    public String Receive = "[SP0]000[SP0]007[SP0]";

    /**
     * ToastShow, otherApp and CloseApp pairs each end _1 with [SP0] and start _2 with [SP0], so a
     * value placed between them becomes its own field.
     */
    public String ToastShow_1 = "[SP0]999[SP0]";
    public String ToastShow_2 = "[SP0][SP0]" + ETX;
    public String otherApp_1 = "[SP0]900[SP0]";
    public String otherApp_2 = "[SP0][SP0]" + ETX;
    public String CloseApp_1 = "[SP0]991[SP0]";
    public String CloseApp_2 = "[SP0][SP0]" + ETX;
    public String CloseApp = "[SP0]991[SP0][SP0][SP0][SP0]" + ETX;


    //跳頁用
    String goLogin = "[SP0]001[SP0][SP0][SP0][SP0]" + ETX;
    /**
     * The go* fields have no access modifier, so only classes in this package can read them. Each
     * is one of the codes 001 to 008, followed by four [SP0] and ETX.
     */
    String goIndex = "[SP0]002[SP0][SP0][SP0][SP0]" + ETX;
    String goData = "[SP0]003[SP0][SP0][SP0][SP0]" + ETX;
    String goUpdate = "[SP0]004[SP0][SP0][SP0][SP0]" + ETX;
    String goNotice = "[SP0]005[SP0][SP0][SP0][SP0]" + ETX;
    String goSetting = "[SP0]006[SP0][SP0][SP0][SP0]" + ETX;
    String goInput = "[SP0]007[SP0][SP0][SP0][SP0]" + ETX;
    String goIndex2 = "[SP0]008[SP0][SP0][SP0][SP0]" + ETX;


    /**
     * The BACK_00n patterns are package-private, built from real characters, and use the same 001
     * to 008 codes as the go* templates above.
     */
    String BACK_001 = sp0 + "001.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_002 = sp0 + "002.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_003 = sp0 + "003.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_004 = sp0 + "004.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_005 = sp0 + "005.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_006 = sp0 + "006.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_007 = sp0 + "007.BACK" + sp0 + sp0 + sp0 + sp0 + etx;
    String BACK_008 = sp0 + "008.BACK" + sp0 + sp0 + sp0 + sp0 + etx;

    //測試用 帳戶畫面
    String DownloadTest1 = "[STX]2[SP0]845[SP0]000[SP0]003[SP0][SP1]BackColor=FF000000[SP1]P4=記住密碼.png[SP1]P3=密碼.png[SP1]P2=帳號.png[SP1]P1=上博保全.png[SP1]Back=[SP4]000[SP1]P5=登入.png[SP4]000[SP1]P6=服務電話.png[SP4]998[SP5]0200000000[SP0]001[SP0]" + ETX;
    //測試用 首頁
    String DownloadTest2 = "[STX]2[SP0]679[SP0]000[SP0]003[SP0]BackColor=FF000000[SP1]P2=首頁.png[SP1]P3=設定燈.png[SP1]P5=開鎖.png[SP4]000[SP1]P4=閉鎖.png[SP4]000[SP1]P7=規劃.png[SP4]000[SP1]P8=鑰匙.png[SP4]000[SP1]Back=[SP4]000[SP1]P1=返回.png[SP4]000[SP1]P6=查詢.png[SP4]000[SP1]P11=影像.png[SP4]000[SP1]P9=鬧鐘.png[SP4]000[SP1]P10=驚嘆號.png[SP4]996[SP5]說明書.png[SP1]P12=上博.png[SP4]997[SP5]www.vendor.example[SP1]P13=服務電話.png[SP4]998[SP5]0200000000[SP0]002[SP0]" + ETX;
    //測試用 變更密碼
    String DownloadTest4 = "[STX]2[SP0]159[SP0]000[SP0]003[SP0]T3=[SP1]T1=[SP1]BackColor=FF000000[SP1]P6=再確認.png[SP1]P5=新密碼.png[SP1]P2=變更密碼.png[SP1]P4=原密碼.png[SP1]P7=確定.png[SP4]000[SP1]P3=家.png[SP4]000[SP1]P1=返回.png[SP4]000[SP1]Back=[SP4]000[SP1]P8=服務電話.png[SP4]998[SP5]0200000000[SP0]004[SP0]" + ETX;
    //測試用 通知設定
    String DownloadTest5 = "[STX]2[SP0]602[SP0]000[SP0]003[SP0]P5=解除時通知我.png[SP1]P4=設定時通知我.png[SP1]P2=通知規劃.png[SP1]BackColor=FF000000[SP1]P6=提醒我設定.png[SP1]C5=0[SP1]P7=不設定通知我.png[SP1]C4=0[SP1]C3=0[SP1]C2=0[SP1]C1=0[SP1]P8=延設時通知我.png[SP1]P9=確定.png[SP4]000[SP1]P3=家.png[SP4]000[SP1]P1=返回.png[SP4]000[SP1]Back=[SP4]000[SP1]P10=服務電話.png[SP4]998[SP5]0200000000[SP0]005[SP0]"+ETX;
    //測試用 輸入密碼
    String DownloadTest7 = "[STX]2[SP0]604[SP0]000[SP0]003[SP0]P4=密碼.png[SP1]P2=輸入密碼.png[SP1]BackColor=FF000000[SP1]P3=家.png[SP4]000[SP1]P1=返回.png[SP4]000[SP1]P5=確定.png[SP4]000[SP1]Back=[SP4]000[SP1]P6=服務電話.png[SP4]998[SP5]0200000000[SP0]007[SP0]"+ETX;


    /**
     * Android calls this once per process, before any activity is created, so the listener
     * registered here sees activity callbacks from the first screen on. BadgeUtil has to implement
     * Application.ActivityLifecycleCallbacks for the call to compile, and nothing here unregisters
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // BadgeUtil.isRunning answers from the screens' life cycles.
        registerActivityLifecycleCallbacks(new BadgeUtil());
    }
}
