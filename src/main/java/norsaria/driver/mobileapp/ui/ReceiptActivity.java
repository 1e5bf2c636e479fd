/*
 * Shows a card-payment receipt and lets the user share it as an image. On each resume it takes the
 * selected receipt from the app document, decodes its base64 signature and draws the receipt
 * fields and the signature onto a fixed 320x480 template bitmap. The share button writes the
 * displayed image as a JPEG into app-private storage and offers it through a chooser via a
 * FileProvider URI. When the chooser returns, whatever the result, the screen closes.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class ReceiptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the share chooser; onActivityResult closes the screen for any result
     * carrying it.
     */
    private static final int START_RECEIPT_SEND = 100;
    private ImageView m_ivw_receipt = null;
    /**
     * Re-read on every onResume; when it is null, a toast is shown and the screen is left.
     */
    private ObjOrderReceipt.Item m_sel_receipt = null;

    @Override
    protected void onCreate(Bundle save_instance)
    {
        super.onCreate(save_instance);

        setContentView(R.layout.activity_receipt);

        if (!checkAppLife()) { checkAppErrorExit(); return; }

        initView();
    }

    public Bitmap decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes are not a
        // decodable image.
        byte[] decodeByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
    }

    private void initView()
    {
        m_ivw_receipt = (ImageView) findViewById(R.id.ivw_receipt);
        findViewById(R.id.btn_request_receipt).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

    }

    private void loadReceiptImage() {
        // The decoded signature is stored on the item, and setReceiptBitmap reads it back through
        // item.getBitmap().
        m_sel_receipt.m_bitmap = decodeBase64(m_sel_receipt.res_sign_data);
        Bitmap receipt = setReceiptBitmap(m_sel_receipt);
        if (receipt != null && m_ivw_receipt != null)
            m_ivw_receipt.setImageBitmap(receipt);
    }

    private void shareReceipt()
    {
        // A fixed file name is used, and any old copy is deleted first, so each share overwrites
        // the previous image.
        File imageFile = new File(getFilesDir(), "receipt.jpg");

        if ( imageFile.exists() )
            imageFile.delete();

        Uri request_uri = null;

        try
        {
            OutputStream fout = new FileOutputStream(imageFile);

            // The drawing cache captures the view as displayed, at the view's size, rather than
            // the 320x480 bitmap from setReceiptBitmap.
            m_ivw_receipt.buildDrawingCache();

            m_ivw_receipt.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 100, fout);

            fout.flush();
            fout.close();
        }
        catch ( Exception ex) {}

        Intent intent = new Intent(Intent.ACTION_SEND);

        // The content URI together with the read-grant flag lets the receiving app open a file in
        // private storage.
        request_uri = FileProvider.getUriForFile(this, "newtrack.norsaria.driver.mobileapp.provider", imageFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if ( request_uri != null )
        {
            intent.setType("image/*");
            // The customer's phone number goes in the "address" extra next to the image stream.
            intent.putExtra("address", m_sel_receipt.customer_tel);
            intent.putExtra(Intent.EXTRA_STREAM, request_uri);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.button_request_receipt)), START_RECEIPT_SEND);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_request_receipt:
                shareReceipt();
                break;

            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                super.onBackPressed();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ( requestCode == START_RECEIPT_SEND )
        {
            // Any return from the chooser, including a cancel, closes the receipt screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed()
    {
       super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!checkAppLife()) { checkAppErrorExit(); return; }

        // Fetching the receipt on every resume redraws it when the user comes back from sharing.
        m_sel_receipt = getAppCore().getAppDoc().getSelOrderReceipt();
        if ( m_sel_receipt != null )
        {
            loadReceiptImage();
        }
        else
        {
            CustomToastView.show(this, R.string.failed_order_detail);
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private Paint createSmallPaint()
    {
        Paint paint = new Paint();
        // Black bold paints: 10px for ordinary fields and 14px for the three amounts.
        paint.setColor(Color.parseColor("#000000"));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(10.0f);

        return paint;
    }
    private Paint createLargePaint()
    {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(14.0f);

        return paint;
    }

    /**
     * All coordinates are fixed pixel positions on the template scaled to 320x480. Amounts use the
     * large paint at x=197 and the signature is drawn last.
     */
    public Bitmap setReceiptBitmap(ObjOrderReceipt.Item item) {
        int w = 320;
        int h = 480;
        int signW = 128;
        int signH = 64;

        Bitmap basic = BitmapFactory.decodeResource(getResources(), R.drawable.img_receipt);
        Bitmap basic_resize = Bitmap.createScaledBitmap(basic, w, h, false);//resize bitmap
        Bitmap sign = item.getBitmap();
        // The signature is stretched to 128x64 without keeping its aspect ratio.
        Bitmap sign_resize = Bitmap.createScaledBitmap(sign, signW, signH, false);//resize bitmap
        // Canvas needs a mutable bitmap, so the scaled template is copied as mutable before
        // drawing.
        Bitmap mutableBitmap = basic_resize.copy(basic_resize.getConfig(), true);//convert mutable bitmap
        Canvas canvas = new Canvas(mutableBitmap);

        canvas.drawText(getString(R.string.text_receipt) + item.receipt_name + "-" + item.index , 130.0F, 34.0F, createSmallPaint()); //제목 - 출력물명
        canvas.drawText(item.card_name , 28.0F, 80.0F, createSmallPaint()); //매입사
        canvas.drawText(item.card_num , 161.0F, 80.0F, createSmallPaint()); //카드번호
        canvas.drawText(item.expiry_date , 28.0F, 110.0F, createSmallPaint()); //유효기간
        canvas.drawText(item.customer_name , 161.0F, 110.0F, createSmallPaint()); //카드소지자

        canvas.drawText(item.approval_date , 28.0F, 140.0F, createSmallPaint()); //승인일자
        canvas.drawText(item.cancel_date , 161.0F, 140.0F, createSmallPaint()); //취소일자
        canvas.drawText(item.res_tran_type , 28.0F, 170.0F, createSmallPaint()); //거래구분
        canvas.drawText(item.res_installment , 72.0F, 170.0F, createSmallPaint()); //할부

        int res_amount_tax;
        int res_amount;
        int res_total_amount;

        res_amount = 0;
        res_total_amount = 0;
        res_amount_tax = 0;

        // An unparsable or null amount string counts as 0, so a bad tax value leaves the supply
        // amount equal to the total.
        try
        {
            res_total_amount = Integer.parseInt(item.res_total_amount);
        }
        catch (NumberFormatException ex) { }

        try
        {
            res_amount_tax = Integer.parseInt(item.res_amount_tax);
        }
        catch ( NumberFormatException ex) { }

        // Supply amount is the total minus tax; for example, total "11000" and tax "1000" give
        // 10000. Tax and total below are drawn from their raw strings.
        res_amount = res_total_amount - res_amount_tax;


        canvas.drawText(res_amount + "" , 197.0F, 163.0F, createLargePaint()); //공급가


        canvas.drawText(item.res_tran_type , 28.0F, 200.0F, createSmallPaint()); //거래구분
        canvas.drawText(item.res_amount_tax , 197.0F, 193.0F, createLargePaint()); //세금

        canvas.drawText(item.approval_num, 28.0F, 230.0F, createSmallPaint()); //승인번호
        canvas.drawText(item.res_total_amount, 197.0F, 223.0F, createLargePaint()); //합계

        canvas.drawText(item.res_shop_name, 52.0F, 260.0F, createSmallPaint()); // 상호명
        canvas.drawText(item.res_shop_biz_num, 195.0F, 260.0F, createSmallPaint()); //사업자번호

        canvas.drawText(item.res_shop_owner, 52.0F, 290.0F, createSmallPaint()); //대표자이름
        canvas.drawText(item.res_shop_tel, 110.0F, 290.0F, createSmallPaint()); //대표전화
        canvas.drawText(item.res_shop_phone_num, 199.0F, 290.0F, createSmallPaint()); //핸드폰번호

        canvas.drawText(item.res_shop_address, 52.0F, 320.0F, createSmallPaint()); //주소

        canvas.drawBitmap(sign_resize, 111.0F, 341.0F, null); //sign image

        return mutableBitmap;
    }
}
