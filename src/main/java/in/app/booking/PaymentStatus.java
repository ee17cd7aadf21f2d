/*
 * Shows the result of a payment as an icon and a message, both taken from Intent extras. The
 * status extra picks the icon and msg is shown unchanged.
 */
package in.app.booking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentStatus extends AppCompatActivity {
Bitmap bitmap;
ImageView img;
TextView satus_msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        img=findViewById(R.id.img);
        satus_msg=findViewById(R.id.satus_msg);
        String status=getIntent().getExtras().getString("status");
        String msg=getIntent().getExtras().getString("msg");
        // This is an exact string match: only "1" picks the check mark. Any other value, such as
        // "01" or "true", picks the close icon.
        if(status.equals("1")){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.check_mark);
        }else{
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.close);
        }

        img.setImageBitmap(bitmap);
        satus_msg.setText(msg);
    }
}
