/*
 * Shows the shop's goods in a list view, one row per GoodsDoJSON in the list given at
 * construction, and routes each row's buy button back to the ShopActivity that owns the adapter.
 * Rows are reused through a holder in the view tag. Each bind refreshes the picture, name, price,
 * held count and click target, so that no recycled row keeps another row's values.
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
import cn.com.obbevel.activity.goods.ShopActivity;
import cn.com.obbevel.service.domain.GoodsDoJSON;

import com.talrotro.ImageUtil;

import java.util.List;

/**
 * The goods of the shop: picture, name, price in diamonds and the count held. The buy button hands
 * the row's goods to ShopActivity.buy.
 */
public class ShopAdapter extends BaseAdapter {

    private List<GoodsDoJSON> goods;
    private LayoutInflater    inflater;
    private ShopActivity      activity;

    public ShopAdapter(ShopActivity activity, List<GoodsDoJSON> goods) {
        this.activity = activity;
        this.goods = goods;
        // The inflater is fetched once here from F.APPLICATION and reused for every new row view.
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to index it.
        return goods != null ? goods.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_content, null);// 内容布局
            viewHodler = new ContentViewHodler();
            viewHodler.img = (ImageView) convertView.findViewById(R.id.img);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.money = (TextView) convertView.findViewById(R.id.money);
            viewHodler.nums = (TextView) convertView.findViewById(R.id.nums);
            viewHodler.btn = convertView.findViewById(R.id.btn);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        // Declared final so the click listener below can capture it. The listener is set again on
        // every bind, because a recycled button would otherwise still buy the goods of the row it
        // was first made for.
        final GoodsDoJSON g = goods.get(position);
        ImageUtil.setImage(g.getImg(), viewHodler.img);
        viewHodler.name.setText(g.getName());
        // Shows the price followed by the diamond unit; for example, saleMoney 50 shows "50钻石".
        viewHodler.money.setText(g.getSaleMoney() + "钻石");
        // A null count shows as 0, giving "拥有:0", and a count of 3 gives "拥有:3".
        viewHodler.nums.setText("拥有:" + (g.getCount() != null ? g.getCount() : 0));
        viewHodler.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.buy(g);
            }
        });
        return convertView;
    }

    public class ContentViewHodler {// 先定义好参数类
        public ImageView img;
        public TextView  name;
        public TextView  money;
        public TextView  nums;
        public View      btn;
    }
}
