/*
 * Shows an order summary passed in through Intent extras and leads on to checkout. onCreate binds
 * seven TextViews, reads eight string extras from the launching Intent and puts seven of them into
 * the views. The eighth, order_id, is never displayed and is kept only for the pay button.
 * Pressing pay starts CheckoutActivity with the price, order id and location that onCreate stored
 * in the fields.
 */
package in.app.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Payment extends AppCompatActivity {
    /**
     * Each view is paired by name with the string field of the same name below and shows that
     * extra.
     */
    TextView Tx_name,Tx_type,Tx_id,Tx_location,Tx_nearBy,Tx_date,Tx_price;
    /**
     * Filled from the Intent extras in onCreate and read again later by the pay click handler.
     */
    String tx_name,tx_type,tx_id,tx_location,tx_nearBy,tx_date,tx_price,order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Tx_name=findViewById(R.id.Tx_name);
        Tx_type=findViewById(R.id.Tx_type);
        Tx_id=findViewById(R.id.Tx_id);
        Tx_location=findViewById(R.id.Tx_location);
        Tx_nearBy=findViewById(R.id.Tx_nearBy);
        Tx_date=findViewById(R.id.Tx_date);
        Tx_price=findViewById(R.id.Tx_price);
        // getExtras() is called again for each key. A key missing from the Intent gives null, and
        // the matching view then shows nothing.
        tx_name=getIntent().getExtras().getString("tx_name");
        tx_type=getIntent().getExtras().getString("tx_type");
        tx_id=getIntent().getExtras().getString("tx_id");
        tx_location=getIntent().getExtras().getString("tx_location");
        tx_nearBy=getIntent().getExtras().getString("tx_nearBy");
        tx_date=getIntent().getExtras().getString("tx_date");
        tx_price=getIntent().getExtras().getString("tx_price");
        order_id=getIntent().getExtras().getString("order_id");
        Tx_name.setText(tx_name);
        Tx_type.setText(tx_type);
        Tx_id.setText(tx_id);
        Tx_location.setText(tx_location);
        Tx_nearBy.setText(tx_nearBy);
        Tx_date.setText(tx_date);
        Tx_price.setText(tx_price);
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads the fields when it is clicked. Only price, order id and
                // location are forwarded, so the name, type, id, nearBy and date extras stop at
                // this screen.
                Intent i=new Intent(getApplicationContext(),CheckoutActivity.class);
                i.putExtra("tx_price",tx_price);
                i.putExtra("order_id",order_id);
                i.putExtra("tx_location",tx_location);
                startActivity(i);
            }
        });
    }
}
