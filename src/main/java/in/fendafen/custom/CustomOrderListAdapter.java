/*
 * Adapter for the order history list. It draws one freshly inflated row per order from parallel
 * arrays indexed by position, taking its count from orderid. Each row shows id, date, amount,
 * payment mode and reference number. It also shows a four-step status timeline chosen by
 * order_status, and a cancel button whose label and click behaviour depend on that status.
 * Cancelling runs a reason dialog, then a confirmation dialog, and then hands the order id, chosen
 * reason and status to OrderCancellationAPI. Tapping the row opens MyOrdersDetails.
 */
package in.fendafen.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import in.fendafen.R;
import in.fendafen.common.OrderCancellationAPI;
import in.fendafen.shopping.MyOrdersDetails;
import in.fendafen.shopping.MyVar;

public class CustomOrderListAdapter extends BaseAdapter {
    /**
     * Cancellation reason picked in the radio dialog. It is shared by every row, starts empty and
     * keeps the last choice. The reason dialog's Ok only proceeds when it is non-empty.
     */
    String reason = "";
    /**
     * Must be an Activity, since the dialogs and the cancellation call cast it.
     */
    private Context mContext;
    private final String[] orderid;
    private final String[] orderdate;
    private final String[] totalamount;
    private final String[] paymentstatus;
    private final String[] reference_no;
    private final String[] paymentmode;
    String[] order_status;

    /**
     * Every array must hold at least orderid.length entries, and order_status entries must be
     * non-null because getView switches on them.
     */
    public CustomOrderListAdapter(
            Context c,
            String[] orderid,
            String[] orderdate,
            String[] totalamount,
            String[] paymentstatus,
            String[] reference_no,
            String[] paymentmode,
            String[] order_status
    ) {
        mContext = c;
        this.orderid = orderid;
        this.orderdate = orderdate;
        this.totalamount = totalamount;
        this.paymentstatus = paymentstatus;
        this.reference_no = reference_no;
        this.paymentmode = paymentmode;
        this.order_status = order_status;
    }

    @Override
    public int getCount() {
        return orderid.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        MultiDex.install(this.mContext);

        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new row is inflated on every call and convertView is ignored, so the switch below only
        // has to change what differs from the layout's defaults.
        grid = inflater.inflate(R.layout.myorders_list_item_single, null);
        TextView order_id = grid.findViewById(R.id.order_id);

        TextView order_date = grid.findViewById(R.id.dateandtime);

        TextView total_amount = grid
                .findViewById(R.id.total_amount);

        TextView status = grid
                .findViewById(R.id.status);

        TextView reference_no_obj = grid
                .findViewById(R.id.reference_no);
        // The reference line is hidden when the value is empty or is the text "null" in any case.
        if (this.reference_no[i].equals("") || this.reference_no[i].equalsIgnoreCase("null")) {
            reference_no_obj.setVisibility(View.GONE);
        } else {
            reference_no_obj.setText("Ref. No : " + this.reference_no[i]);
        }

        // Payment mode is matched with exact case; any other value, such as "cod", sets the status
        // text to a single space.
        if (this.paymentmode[i].equals("COD")) {
            status.setText("Payment : COD");
            status.setTextColor(Color.DKGRAY);
        } else if (this.paymentmode[i].equals("Online")) {
            status.setText("Payment : Online");
            status.setTextColor(Color.DKGRAY);
        } else {
            status.setText(" ");
            status.setTextColor(Color.DKGRAY);
        }

        order_id.setText("ORDER ID - " + orderid[i]);

        order_date.setText("Placed On " + orderdate[i]);

        total_amount.setText("AMOUNT: " + totalamount[i]);

        final ImageView order_placed_img = grid.findViewById(R.id.order_placed_on_order_img);

        final ImageView order_shipped_img = grid.findViewById(R.id.order_shipped_img);

        final ImageView order_processing_img = grid.findViewById(R.id.order_processing_img);

        final ImageView order_delivered_img = grid.findViewById(R.id.order_delivered_img);

        final TextView cancel_order = grid.findViewById(R.id.text);

        grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens for an online order with blank status whose payment is not
                // "success", nor for Shipped, Delivered, Returned, Canceled or Cancelled. The
                // status is trimmed and matched with exact case here, while the switch below uses
                // the untrimmed value.
                if(order_status[i].trim().equalsIgnoreCase("") && paymentmode[i].equalsIgnoreCase("Online") && !paymentstatus[i].equalsIgnoreCase("success")){
                    return;
                }
                if(order_status[i].trim().equals("Shipped")){
                    return;
                }
                if(order_status[i].trim().equals("Delivered")){
                    return;
                }
                if(order_status[i].trim().equals("Returned")){
                    return;
                }
                if(order_status[i].trim().equals("Canceled")){
                    return;
                }
                if(order_status[i].trim().equals("Cancelled")){
                    return;
                }

                // A new pair of dialogs is built on each tap. Both are non-cancelable, so only
                // their own buttons close them.
                final Dialog dialog_reason = new Dialog((Activity) mContext);
                dialog_reason.setContentView(R.layout.dialog_reason);
                dialog_reason.setCancelable(false);
                dialog_reason.setCancelable(false);
                RadioGroup radioGroup = dialog_reason.findViewById(R.id.radiogroup);
                // Adds one radio button per entry of MyVar.getCancel_reasons(). This loop's i is
                // local to the loop, so orderid[i] and order_status[i] in the nested listeners
                // still use the row position captured from getView.
                for (int i = 0; i < MyVar.getCancel_reasons().length; i++) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setText(MyVar.getCancel_reasons()[i]);
                    radioGroup.addView(radioButton);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // Stores the trimmed text of the checked button as the shared reason.
                        RadioButton radioButton = radioGroup.findViewById(checkedId);
                        reason = radioButton.getText().toString().trim();
                    }
                });
                dialog_reason.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_reason.dismiss();
                    }
                });

                final Dialog dialog_areyousure = new Dialog((Activity) mContext);
                dialog_areyousure.setContentView(R.layout.dialog_areyousure);
                ((TextView) dialog_areyousure.findViewById(R.id.common)).setText("Are you sure that you want to cancel this order ?");
                dialog_areyousure.setCancelable(false);
                dialog_areyousure.setCancelable(false);
                dialog_areyousure.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_areyousure.dismiss();
                    }
                });
                dialog_areyousure.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming closes both dialogs and passes this row's order id, the
                        // shared reason and the row's status to OrderCancellationAPI.
                        dialog_reason.dismiss();
                        dialog_areyousure.dismiss();

                        new OrderCancellationAPI((Activity) mContext, orderid[i], reason, order_status[i]);

                    }
                });
                dialog_reason.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a chosen reason, a toast asks for one and the reason dialog
                        // stays open; otherwise the reason dialog is swapped for the confirmation
                        // dialog.
                        if (reason.length() == 0) {
                            Toast.makeText(mContext, "Please select a reason", Toast.LENGTH_LONG).show();
                        } else {

                            dialog_reason.dismiss();
                            dialog_areyousure.show();

                        }
                    }
                });
                dialog_reason.show();
            }
        });

        // The current step gets the success image, earlier steps the enabled image and later steps
        // the disabled image. For example, "Shipped" marks placed and processing as enabled,
        // shipped as success and delivered as disabled. A status with no case keeps the layout's
        // default images and button.
        switch (order_status[i]) {
            case "":
                order_placed_img.setImageResource(R.drawable.succcesss);
                order_processing_img.setImageResource(R.drawable.disabled);
                order_shipped_img.setImageResource(R.drawable.disabled);
                order_delivered_img.setImageResource(R.drawable.disabled);
                // An online order whose payment status is not "success" in any case hides the
                // timeline and shows "Payment Failed" on a disabled button whose click does
                // nothing.
                if(paymentmode[i].equalsIgnoreCase("Online") && !paymentstatus[i].equalsIgnoreCase("success")){
                    grid.findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                    cancel_order.setText("Payment Failed");
                    grid.findViewById(R.id.cancel_order).setEnabled(false);
                    grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            case "Processing":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.succcesss);
                order_shipped_img.setImageResource(R.drawable.disabled);
                order_delivered_img.setImageResource(R.drawable.disabled);
                break;
            case "Shipped":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.enabled);
                order_shipped_img.setImageResource(R.drawable.succcesss);
                order_delivered_img.setImageResource(R.drawable.disabled);
                // Shipped and Delivered orders hide the cancel button and give it a listener that
                // does nothing.
                grid.findViewById(R.id.cancel_order).setVisibility(View.GONE);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "Delivered":
                order_placed_img.setImageResource(R.drawable.enabled);
                order_processing_img.setImageResource(R.drawable.enabled);
                order_shipped_img.setImageResource(R.drawable.enabled);
                order_delivered_img.setImageResource(R.drawable.succcesss);
                grid.findViewById(R.id.cancel_order).setVisibility(View.GONE);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "Returned":
                // Returned and each cancelled spelling (Canceled, Cancelled, lowercase canceled)
                // hide the timeline and show a status word on the disabled button. All three
                // cancelled spellings display "Canceled".
                grid.findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                cancel_order.setText("Returned");
                grid.findViewById(R.id.cancel_order).setEnabled(false);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "Canceled":
                grid.findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                cancel_order.setText("Canceled");
                grid.findViewById(R.id.cancel_order).setEnabled(false);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "Cancelled":
                grid.findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                cancel_order.setText("Canceled");
                grid.findViewById(R.id.cancel_order).setEnabled(false);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "canceled":
                grid.findViewById(R.id.order_status_bar).setVisibility(View.GONE);
                cancel_order.setText("Canceled");
                grid.findViewById(R.id.cancel_order).setEnabled(false);
                grid.findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
        // Red is the default; the label turns blue only when it reads "cancel order" ignoring case
        // and surrounding spaces, so words such as "Returned" or "Payment Failed" stay red.
        cancel_order.setTextColor(Color.parseColor("#fc0808"));
        if (cancel_order.getText().toString().trim().toLowerCase().equalsIgnoreCase("cancel order")) {
            cancel_order.setTextColor(Color.BLUE);
        }

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen in a new task, with this row's order id, status, payment
                // status and payment mode as extras.
                mContext.startActivity(new Intent(mContext, MyOrdersDetails.class)
                        .putExtra("order_id", orderid[i])
                        .putExtra("orderstatus",order_status[i])
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("paymentstatus",paymentstatus[i])
                        .putExtra("paymentmode",paymentmode[i])
                );
            }
        });
        return grid;
    }

}
