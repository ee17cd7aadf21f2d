/* Stand-in for a payment gateway SDK class (see PaymentModesActivity): the k classes use it only as a list element type. */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;

public class b implements Serializable {
}
