/*
 * Lets a company request an invoice for one order. onCreate reads the order id and type from
 * intent extras, then initView binds the widgets, then initData does two things: it starts a
 * request that fills the form from the last invoice, and it installs the submit handler that
 * checks and posts the form. initData must run after initView because both the callback and the
 * handler use the bound fields. A successful submission shows a message and closes the screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.LastInvoceBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;

import java.util.HashMap;

public class InvoiceActivity extends BaseActivity {

    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private EditText mEtCompanyName;
    private EditText mEtCompanyNumber;
    private EditText mEtCompanyEmail;
    private EditText mEtCompanyAddress;
    private EditText mEtCompanyPhoneNumber;
    private EditText mEtCompanyBank;
    private EditText mEtCompanyBankNumber;
    private TextView mTvSubmit;
    /**
     * Read from the "mId" extra in onCreate and sent unchanged as orderId; nothing here checks it
     * for null. orderType comes the same way from the "type" extra.
     */
    private String orderId;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        orderId = getIntent().getStringExtra("mId");
        orderType = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    private void initData() {
        //put bean message
         NetApi.lastInvoice(new OnSuccessAndFaultSub(
                 new OnSuccessAndFaultListener() {
                     @Override
                     public void onSuccess(String result) {
                         // Each field is copied only when the server value is non-empty, so a
                         // partial previous invoice fills what it has and leaves the other inputs
                         // as they were. The request runs while the form is already visible, so a
                         // late response can replace text the user has typed with a non-empty
                         // server value.
                         LastInvoceBean lastInvoceBean = new Gson().fromJson(result, LastInvoceBean.class);
                         if(!TextUtils.isEmpty(lastInvoceBean.result.bank)){
                             mEtCompanyBank.setText(lastInvoceBean.result.bank);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.email)){
                             mEtCompanyEmail.setText(lastInvoceBean.result.email);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.bankCard)){
                             mEtCompanyBankNumber.setText(lastInvoceBean.result.bankCard);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.companyAddress)){
                             mEtCompanyAddress.setText(lastInvoceBean.result.companyAddress);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.companyName)){
                             mEtCompanyName.setText(lastInvoceBean.result.companyName);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.companyPhone)){
                             mEtCompanyPhoneNumber.setText(lastInvoceBean.result.companyPhone);
                         }
                         if(!TextUtils.isEmpty(lastInvoceBean.result.taxcode)){
                             mEtCompanyNumber.setText(lastInvoceBean.result.taxcode);
                         }

                     }

                     // Prefill failures are ignored, so the form stays empty and can still be
                     // filled by hand.
                     @Override
                     public void onFault(String errorMsg) {

                     }

                     @Override
                     public void onNetError(String errorNetMsg) {

                     }
                 }
         ));

        // Only company name, tax number and email are required, and they are checked in that
        // order. The first empty one shows its prompt and stops the submit. Example: name "A", tax
        // number "  ", email filled: trimming makes the tax number empty, so only the tax-number
        // prompt appears and nothing is sent.
        mTvSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(mEtCompanyName.getText().toString().trim())){
                showMessage("请输入企业名称");
                return;
            }
            if(TextUtils.isEmpty(mEtCompanyNumber.getText().toString().trim())){
                showMessage("请输入纳税人识别号");
                return;
            }
            if(TextUtils.isEmpty(mEtCompanyEmail.getText().toString().trim())){
                showMessage("请输入接收邮箱");
                return;
            }
            // The optional fields are sent even when empty, as trimmed empty strings. The keys
            // mirror the field names read during prefill.
            HashMap<Object, Object> map = new HashMap<>();

            map.put("bank",mEtCompanyBank.getText().toString().trim());
            map.put("bankCard",mEtCompanyBankNumber.getText().toString().trim());
            map.put("companyAddress", mEtCompanyAddress.getText().toString().trim());
            map.put("companyName",mEtCompanyName.getText().toString().trim());
            map.put("companyPhone",mEtCompanyPhoneNumber.getText().toString().trim());
            map.put("taxcode",mEtCompanyNumber.getText().toString().trim());
            map.put("orderId",orderId);
            map.put("orderType",orderType);
            map.put("email",mEtCompanyEmail.getText().toString().trim());


            // BodyUtil.map2Body turns the map into the request body. On success the message is
            // shown and the screen closes.
            NetApi.applyInvoice(
                    BodyUtil.map2Body(map),
                    new OnSuccessAndFaultSub(
                            new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    showMessage("申请开票成功");
                                    finish();
                                }

                                @Override
                                public void onFault(String error) {
                                    // Server errors arrive as JSON and are parsed into
                                    // NetErrorBean so that its message can be shown. Network
                                    // errors are shown as given.
                                    NetErrorBean errorBean = new Gson().fromJson(error, NetErrorBean.class);
                                    showMessage(errorBean.getMessage());
                                }

                                @Override
                                public void onNetError(String netError) {
                                    showMessage(netError);
                                }
                            }
                    )
            );
        });
    }

    private void initView() {
        mRlTitle = findViewById(R.id.mRlTitle);
        mIvBack = findViewById(R.id.iv_back);
        mEtCompanyName = findViewById(R.id.mEtCompanyName);
        mEtCompanyNumber = findViewById(R.id.mEtCompanyNumber);
        mEtCompanyEmail = findViewById(R.id.mEtCompanyEmail);
        mEtCompanyAddress = findViewById(R.id.mEtCompanyAddress);
        mEtCompanyPhoneNumber = findViewById(R.id.mEtCompanyPhoneNumber);
        mEtCompanyBank = findViewById(R.id.mEtCompanyBank);
        mEtCompanyBankNumber = findViewById(R.id.mEtCompanyBankNumber);
        mTvSubmit = findViewById(R.id.mTvSubmit);
        // The back icon only closes the screen; no result is returned to the caller.
        mIvBack.setOnClickListener(v -> finish());
    }
}
