/*
 * Drives the card screens against the AppTest server: each test logs in a seed user, opens
 * MyCardActivity the way the mine tab would, then checks both the screen and the user record the
 * server holds. Binding a card and changing its branch go through a chain of pickers: bank list,
 * province and city dialogs, then branch search. Each picker is built from the intent its caller
 * asked a result for, and its result is handed back by hand. The MobileSecurePayer test result is
 * static, so it is cleared after every test.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velrolin.model.FundAccount;
import com.velrolin.zhengqi.activity.BankNameselectActivity;
import com.velrolin.zhengqi.activity.BankselectActivity;
import com.velrolin.zhengqi.activity.MyCardActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.SetCardNoActivity;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.pay.utils.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** My e-account and card: see, set the e-account password, delete, bind, change the branch. */
public class CardTest extends AppTest {

    /**
     * Runs after each test so the "0000" result set in bindCard does not carry over;
     * bindCardRefusals relies on no result being set to get the error dialog.
     */
    @After
    public void unpaid() {
        MobileSecurePayer.setTestResult(null);
    }

    @Test
    public void myCardShowsEAccountAndCard() throws Exception {
        // This mobile belongs to seed user u1, who has an e-account and one card; server.user
        // accepts the mobile as well as the id.
        MyCardActivity a = myCard("13800000001");
        // The e-account number comes from the server after start, so it is waited for; the card
        // row is filled from the intent built in myCard, so it can be asserted at once.
        waitFor(() -> text(a, R.id.huishang_no).equals("6212 4600 0000 0000 011"));
        assertEquals("6222 0202 0000 1234 567", text(a, R.id.tv_rechargebankcardno));
        assertEquals("张三", text(a, R.id.card_user));
        assertEquals("中国工商银行北京市海淀支行", text(a, R.id.card_user2));
        // With a card present, the delete button shows and the layout for a missing e-account
        // stays hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_change).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_rechargehavenozhanghu).getVisibility());
        // The expected balance is formatted by the app's own grouping helper from the server's
        // availableAmount, so the test fixes no number format of its own.
        String money = fmt(server.fund("u1").get("availableAmount"));
        waitFor(() -> text(a, R.id.card_money).equals(money));
    }

    @Test
    public void setEAccountPassword() throws Exception {
        // u2 starts without an e-account password, so the copy button leads to the password page;
        // after the page opens, the server record shows the flag turned true.
        server.user("u2").put("acctpwd", false);
        MyCardActivity a = myCard("13800000002");
        waitFor(() -> text(a, R.id.huishang_no).equals("6212 4600 0000 0000 029"));
        a.findViewById(R.id.btn_copy).performClick();
        RechargeWebViewActivity web = next(a, RechargeWebViewActivity.class);
        assertEquals("电子账户密码", text(web, R.id.title));
        assertEquals(true, server.user("u2").get("acctpwd"));
        // follow() hands the bank page's onward URL to the WebView client, and the screen
        // finishing shows that the client ends the flow on it.
        follow(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void deleteCard() throws Exception {
        MyCardActivity a = myCard("13800000001");
        // the card row is filled from the intent; the delete also sends the e-account number, which is loaded
        waitFor(() -> text(a, R.id.tv_rechargebankcardno).equals("6222 0202 0000 1234 567")
                && text(a, R.id.huishang_no).equals("6212 4600 0000 0000 011"));
        // The right login password is accepted; the card is flagged deleted in the server record
        // rather than removed from it, and the dialog closes with the screen.
        Dialog d = pwdDialog(a, "abc12345");
        toast("请联系客服 进行下一步操作");
        assertEquals(true, card("u1", "6222020200001234567").get("deleted"));
        assertTrue(a.isFinishing());
        assertFalse(d.isShowing());
    }

    @Test
    public void deleteCardRefusals() throws Exception {
        MyCardActivity a = myCard("13800000001");
        waitFor(() -> text(a, R.id.tv_rechargebankcardno).equals("6222 0202 0000 1234 567")
                && text(a, R.id.huishang_no).equals("6212 4600 0000 0000 011"));
        // An empty password is refused on the device without a request: the toast is there at once
        // and the dialog stays shown, so it is dismissed before the next try.
        Dialog d = pwdDialog(a, "");
        assertEquals("请输入用户密码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.dismiss();
        // A wrong password goes to the server, so its toast is waited for; afterwards the card is
        // still not deleted and the screen stays open.
        pwdDialog(a, "wrong999");
        toast("登录密码错误");
        assertEquals(false, card("u1", "6222020200001234567").get("deleted"));
        assertFalse(a.isFinishing());
        // without a card there is nothing to delete
        MyCardActivity b = myCard("13800000002");
        waitFor(() -> b.findViewById(R.id.layout_rechargehavenocard).getVisibility() == View.VISIBLE
                && text(b, R.id.huishang_no).equals("6212 4600 0000 0000 029"));
        // u2 has no card, so myCard passed null accounts and the delete tap is refused locally.
        b.findViewById(R.id.btn_change).performClick();
        assertEquals("没有银行卡可以删除。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindCard() throws Exception {
        BindCardActivity b = bindScreen();
        fillCard(b, "6222021234567890");
        // The branch text is whatever the first row of the branch search filled in, so it is read
        // back here instead of hard-coded.
        String branch = ((EditText) b.findViewById(R.id.et_bank_khname)).getText().toString();
        // With "0000" as the payment result the bind goes on and stores the card; the server
        // records bank code "01020000" for the chosen bank and identity 1.
        MobileSecurePayer.setTestResult("0000");
        b.findViewById(R.id.btn_bind).performClick();
        toast("绑定成功");
        Map c = card("u2", "6222021234567890");
        assertEquals("01020000", ((Map) c.get("account")).get("bank"));
        assertEquals(branch, ((Map) c.get("account")).get("branch"));
        assertEquals(1, ((Number) c.get("identity")).intValue());
        assertTrue(b.isFinishing());
    }

    @Test
    public void bindCardRefusals() throws Exception {
        BindCardActivity b = bindScreen();
        // Tapping the city before any province is chosen is refused with a toast.
        b.findViewById(R.id.et_bind_city).performClick();
        assertEquals("请先选择银行卡归属省份", ShadowToast.getTextOfLatestToast());
        fillCard(b, "6222021234567890");
        // Clearing the card number after a full fill shows that an empty number is refused before
        // the payment step.
        type(b, R.id.et_bind_banknum, "");
        b.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // the payment SDK stand-in answers unpaid: an error dialog and no card
        type(b, R.id.et_bind_banknum, "6222021234567890");
        b.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "错误提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(((List) server.user("u2").get("cards")).isEmpty());
        assertFalse(b.isFinishing());
    }

    @Test
    public void changeCardBranch() throws Exception {
        loginAs("13800000001");
        Intent in = new Intent();
        in.putExtra("CARDNO", "6222020200001234567");
        // SetCardNoActivity is started directly, with only the card number in the CARDNO extra,
        // and saving with an empty branch is refused.
        SetCardNoActivity s = start(SetCardNoActivity.class, in);
        s.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入开户行名称", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.et_bind_city).performClick();
        assertEquals("请先选择银行卡归属省份", ShadowToast.getTextOfLatestToast());
        pickRegionAndBranch(s);
        String branch = ((EditText) s.findViewById(R.id.et_bank_khname)).getText().toString();
        assertFalse(branch.isEmpty());
        // Saving writes the chosen branch onto the account of u1's card in the server record.
        s.findViewById(R.id.btn_bind).performClick();
        toast("设置成功");
        assertEquals(branch, ((Map) card("u1", "6222020200001234567").get("account")).get("branch"));
        assertTrue(s.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** MyCardActivity as MineFragment opens it: with the default card when there is one. */
    private MyCardActivity myCard(String mobile) {
        loginAs(mobile);
        List cards = (List) server.user(mobile).get("cards");
        // The first card map is turned into a FundAccount by a Gson round trip (map to JSON, then
        // JSON to FundAccount), so the screen gets the same type the app passes; with no cards
        // both flags are false and both accounts null.
        FundAccount acc = cards.isEmpty() ? null : new Gson().fromJson(new Gson().toJson(cards.get(0)), FundAccount.class);
        // A plain Activity serves only as the caller of startAc; its recorded intent then starts
        // the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyCardActivity.startAc(from, acc != null, acc != null, acc, acc);
        return start(MyCardActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /** Taps "删卡" and enters the password in the dialog that opens. */
    private Dialog pwdDialog(MyCardActivity a, String pwd) {
        a.findViewById(R.id.btn_change).performClick();
        // The latest dialog is the one that btn_change just opened; it is returned so callers can
        // check whether it stayed shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_content)).setText(pwd);
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    /** The bind screen of a user with an e-account and no card, opened from MyCardActivity. */
    private BindCardActivity bindScreen() throws Exception {
        MyCardActivity a = myCard("13800000002");
        // both are shown before the user info is in (the layout's "--"); the bind screen gets the e-account number
        waitFor(() -> a.findViewById(R.id.layout_rechargehavenocard).getVisibility() == View.VISIBLE
                && text(a, R.id.huishang_no).equals("6212 4600 0000 0000 029"));
        a.findViewById(R.id.layout_rechargehavenocard).performClick();
        BindCardActivity b = next(a, BindCardActivity.class);
        // The intent carries style "1" and the e-account number without the spaces the screen
        // shows.
        assertEquals("1", b.getIntent().getStringExtra("style"));
        assertEquals("6212460000000000029", b.getIntent().getStringExtra("cardBind"));
        waitFor(() -> text(b, R.id.bind_name).equals("李四"));
        return b;
    }

    private void fillCard(BindCardActivity b, String cardNo) throws Exception {
        b.findViewById(R.id.et_bind_bank).performClick();
        pick(b, BankselectActivity.class, "中国工商银行");
        assertEquals("中国工商银行", text(b, R.id.et_bind_bank));
        type(b, R.id.et_bind_banknum, cardNo);
        pickRegionAndBranch(b);
        type(b, R.id.et_bank_phone, "13800000002");
    }

    /** Province and city from the server's lists, then a branch from the branch search. */
    private void pickRegionAndBranch(Activity a) throws Exception {
        a.findViewById(R.id.et_bind_province).performClick();
        choose("选择银行卡归属省份", "北京市");
        // The province dialog must be closed before the city is tapped, since the city list
        // depends on the chosen province.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.et_bind_city).performClick();
        choose("选择银行卡归属城市", "北京市");
        // The search icon opens the branch picker, and its first row is taken.
        a.findViewById(R.id.image_search).performClick();
        pick(a, BankNameselectActivity.class, null);
    }

    /** Waits for the list dialog with the title and taps the item. */
    private void choose(String title, String item) throws Exception {
        // List dialogs appear only once the server's regions arrive, so the test waits for one
        // that is showing with this exact title.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
        });
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = d.getItems();
        for (int k = 0; k < items.length; k++)
            if (item.equals(items[k].toString())) {
                d.clickOnItem(k);
                return;
            }
        // Fails the test when the item is not among the dialog's entries.
        throw new AssertionError(item + " not offered");
    }

    /** Opens the picker the activity started for a result, taps the row (first if null), hands the result back. */
    private void pick(Activity from, Class<? extends Activity> picker, String row) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity p = start(picker, request);
        ListView lv = (ListView) p.findViewById(R.id.lv_banlsel);
        // Rows load from the server, so the test waits for a non-empty adapter.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        int pos = 0;
        if (row != null)
            for (int k = 0; k < lv.getAdapter().getCount(); k++)
                if (row.equals(((Map) lv.getAdapter().getItem(k)).get("bankName"))) pos = k;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        // Tapping a row finishes the picker; receiveResult then delivers its result code and
        // intent to the caller, as onActivityResult would.
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private Map card(String userId, String no) {
        // Matches on the account number nested under "account" and throws when that user has no
        // such card.
        for (Object c : (List) server.user(userId).get("cards"))
            if (no.equals(((Map) ((Map) c).get("account")).get("account"))) return (Map) c;
        throw new AssertionError("no card " + no);
    }
}
