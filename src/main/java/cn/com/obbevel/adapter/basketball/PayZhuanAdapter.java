/*
 * Lists recharge offers for PayZuanActivity plus one extra row with the pay_top layout.
 * getItemViewType and getView use the same index test to split rows, so recycled views keep their
 * layout. Offer rows show the amount and price. A tap opens SelectPayActivity with the chosen
 * record under "pay" and EXCHANGE set to false.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayZuanActivity;
import cn.com.obbevel.activity.goods.SelectPayActivity;
import cn.com.obbevel.service.domain.PayDoJson;

import java.util.List;

public class PayZhuanAdapter extends BaseAdapter {

    private List<PayDoJson> payDo;
    private LayoutInflater  inflater;
    private PayZuanActivity activity;

    public PayZhuanAdapter(PayZuanActivity activity, List<PayDoJson> payDo) {
        this.activity = activity;
        this.payDo = payDo;
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is one row more than the offers. A null list still yields just the extra row at
        // position 0.
        return payDo != null ? payDo.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Row payDo.size() is the last row, so with 3 offers rows 0 to 2 are type 1 and row 3 is
        // type 0.
        return payDo == null || position == payDo.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return payDo == null || position == payDo.size() ? getTopView(convertView) : getContentView(position, convertView, parent);
    }

    private View getContentView(int position, View convertView, ViewGroup parent) {

        final PayDoJson pay = payDo.get(position);

        ContentViewContentHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payzuan_content, null);// 内容布局
            viewHodler = new ContentViewContentHodler();
            viewHodler.pay_zhifubao_img = (ImageView) convertView.findViewById(R.id.pay_zhifubao_img);
            viewHodler.pay_zhifubao = (TextView) convertView.findViewById(R.id.pay_zhifubao);
            viewHodler.pay_enter = (TextView) convertView.findViewById(R.id.pay_enter);
            viewHodler.pay_zhifubao_layout = convertView.findViewById(R.id.pay_zhifubao_layout);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewContentHodler) convertView.getTag();
        }
        // Java keeps the sign in %, so -1 % 2 is -1. Position 0 gets pay_img1, position 1 gets
        // pay_img2, and then they alternate.
        if ((position - 1) % 2 == 0) {
            viewHodler.pay_zhifubao_img.setImageResource(R.drawable.pay_img2);
        } else {
            viewHodler.pay_zhifubao_img.setImageResource(R.drawable.pay_img1);
        }
        viewHodler.pay_zhifubao.setText(pay.getAmount().toString());
        // Dividing by 100F gives a float, so a sale value of 1999 shows as 19.99. A null value
        // shows 0.
        if (pay.getSaleMoney() != null )
        viewHodler.pay_enter.setText(pay.getSaleMoney()/100F+"");
        else
        viewHodler.pay_enter.setText("0");

        viewHodler.pay_zhifubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectPayActivity.class);
                // Passing the record as an extra works only because PayDoJson is Serializable or
                // Parcelable, so changing its type would break this call.
                intent.putExtra("pay", pay);
                intent.putExtra("EXCHANGE", false);// 充值
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    private View getTopView(View convertView) {
        // A recycled extra-row view is reused as is, since that layout gets no per-row data.
        return convertView == null ? inflater.inflate(R.layout.pay_top, null) : convertView;
    }

    public class ContentViewContentHodler {// 先定义好参数类
        public ImageView pay_zhifubao_img;
        public TextView  pay_zhifubao;
        public TextView  pay_enter;
        public View      pay_zhifubao_layout;
    }
}
