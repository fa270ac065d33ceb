/*
 * Lists recharge offers followed by one extra row that uses the pay_top layout. getItemViewType
 * and getView split rows the same way: the extra row sits at index payDo.size() (or index 0 when
 * the list is null) as type 0, and offers are type 1. This keeps recycled views matched to their
 * layout. Tapping an offer hands its record to the activity's payDialog.showTips.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.service.domain.PayDoJson;

import java.util.List;

public class PayAdapter extends BaseAdapter {

    private List<PayDoJson> payDo;
    private LayoutInflater  inflater;
    private PayActivity     activity;

    public PayAdapter(PayActivity activity, List<PayDoJson> payDo) {
        this.activity = activity;
        this.payDo = payDo;
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is one row more than the offers. With 5 offers the count is 6 and row 5 is the
        // extra layout; a null list still gives that single row.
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
        return payDo == null || position == payDo.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must agree with getItemViewType. Otherwise a content row could receive a recycled
        // extra-row view, which carries no holder.
        return payDo == null || position == payDo.size() ? getTopView(convertView) : getContentView(position, convertView, parent);
    }

    private View getContentView(int position, View convertView, ViewGroup parent) {

        final PayDoJson pay = payDo.get(position);

        ContentViewContentHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_content, null);// 内容布局
            viewHodler = new ContentViewContentHodler();
            viewHodler.pay_zhifubao_img = (ImageView) convertView.findViewById(R.id.pay_zhifubao_img);
            viewHodler.pay_zhifubao = (TextView) convertView.findViewById(R.id.pay_zhifubao);
            viewHodler.pay_enter = (TextView) convertView.findViewById(R.id.pay_enter);
            viewHodler.pay_zhifubao_layout = convertView.findViewById(R.id.pay_zhifubao_layout);
            viewHodler.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewContentHodler) convertView.getTag();
        }
        // In Java, -1 % 2 is -1, so position 0 gets pay_img1, position 1 gets pay_img2, position 2
        // gets pay_img1, and they alternate from there.
        if ((position - 1) % 2 == 0) {
            viewHodler.pay_zhifubao_img.setImageResource(R.drawable.pay_img2);
        } else {
            viewHodler.pay_zhifubao_img.setImageResource(R.drawable.pay_img1);
        }
        viewHodler.pay_zhifubao.setText(pay.getAmount().toString());
        String str ="可兑换鲜花附赠" + pay.getClolor()+"金币";
        viewHodler.content.setText(str);
        // saleMoney is divided by the int 100, so an integer value of 1999 shows as 19. A null
        // value shows 0.
        if (pay.getSaleMoney() != null )
        viewHodler.pay_enter.setText(pay.getSaleMoney()/100+"");
        else
        viewHodler.pay_enter.setText("0");

        viewHodler.pay_zhifubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.payDialog.showTips(pay);
            }
        });

        return convertView;
    }

    private View getTopView(View convertView) {
        // The extra row has no holder or data binding, so a recycled type-0 view is returned
        // unchanged.
        return convertView == null ? inflater.inflate(R.layout.pay_top, null) : convertView;
    }

    public class ContentViewContentHodler {// 先定义好参数类
        public ImageView pay_zhifubao_img;
        public TextView  content;
        public TextView  pay_zhifubao;
        public TextView  pay_enter;
        public View      pay_zhifubao_layout;
    }
}
