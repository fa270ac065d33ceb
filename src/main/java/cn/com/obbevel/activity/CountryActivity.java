/*
 * Shows a country-code list read from the countrysEdition JSON kept in PropertiesUtil, sorted with
 * PinyinComparator and bound to CountryAdapter inside a pull-to-refresh list. A SideBar of letters
 * jumps the list to the first row for the touched letter, using the adapter's section lookup and
 * the popup text view it is given. setResult(CountryDo) ends the screen: it stores the chosen
 * country in F.country and returns RESULT_OK with an empty Intent.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.adapter.CountryAdapter;
import cn.com.obbevel.service.domain.xml.CountryDo;
import cn.com.obbevel.service.domain.xml.CountrysEditionDo;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.sortlist.CharacterParser;
import com.sortlist.PinyinComparator;
import com.sortlist.SideBar;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;

import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseActivity {
	List<CountryDo> list;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private TextView dialog;
	private CountryAdapter adapter;
	private SideBar sideBar;
	private PullToRefreshListView sortListView;

	private View title_bar;
	private TextView title_name;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_index);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		title_bar = findViewById(R.id.title_bar);
		title_name = (TextView) findViewById(R.id.title_name);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sortListView = (PullToRefreshListView) findViewById(R.id.country);
		dialog = (TextView) findViewById(R.id.dialog);
		setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		title_name.setText("国家代码");

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// A missing countrysEdition key is passed to Json2T as the default empty string.
		CountrysEditionDo countryseditiondo = JsonUtil.Json2T(
				PropertiesUtil.getInstance().getString(
						PropertiesUtil.SpKey.countrysEdition, ""),
				CountrysEditionDo.class);

		list = countryseditiondo.getCountrys();
		// Sorted before the adapter is built, so the rows and the section lookup used by the side
		// bar follow pinyin order.
		Collections.sort(list, pinyinComparator);
		adapter = new CountryAdapter(this, list);
		sortListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		sortListView.setAdapter(adapter);
		// Empty labels leave the pull-from-end footer with no text at any stage.
		sortListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		sortListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		sortListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");

		// The side bar shows the touched letter in this text view.
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no country starts with that letter, so the list stays where it is.
				// The list's positions run one ahead of the adapter's (its header frame).
				if (position != -1) {
					((ListView) sortListView.getRefreshableView())
							.setSelection(position + 1);
				}

			}
		});
	}

	@Override
	public void receiveMessage(int optional, int code, String msg, Object obj) {

	}

	/**
	 * Overloads Activity.setResult; the returned Intent carries no extras, so the chosen country
	 * travels only through F.country.
	 */
	public void setResult(CountryDo country) {
		F.country = country;
		Intent itent = new Intent();
		setResult(RESULT_OK, itent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
