/*
 * Builds the home screen list: a banner carousel at position 0, a grid of up to eight shortcuts at
 * position 1, then one row per MainInfo entry laid out by its showtype as a title, a single wide
 * image or a pair of images. getViewType and bindHolder share this position mapping. Each tappable
 * view is tagged with a MainInfo and routed through onClick to IntentUtils.HandleJumpType. The
 * adapter also listens to the banner pager and moves the lit dot in the indicator row that
 * editBanner builds.
 */
package com.belsaren.adapter;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.belsaren.bean.MainInfo;
import com.belsaren.bean.MainInfoList;
import com.belsaren.ui.R;
import com.belsaren.ui.fragment.MainFragment;
import com.belsaren.util.IntentUtils;
import com.belsaren.http.Urls;
import com.util.DensityUtil;

public class MainAdapter extends BaseAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private MainInfoList mainInfoList;
	private MainFragment fragment;
  private final int BANNER = 1;
  private final int GRIDVIEW = 2;
  private final int LIST1 = 3;
  private final int LIST2 = 4;
  private final int TITLE = 5;

  /**
   * Banner pager and dot row, found on the first banner bind and reused by later binds and by
   * onPageSelected.
   */
  private ViewPager viewPager;
  private LinearLayout linearLayout;

  /**
   * Index of the page whose dot is lit, so that onPageSelected knows which dot to switch off.
   */
  private int old_position = 0;
  /**
   * Parallel id tables for the eight grid cells: cell i uses container ll_ids[i], image iv_ids[i]
   * and text tv_ids[i].
   */
  private int[] ll_ids = new int[]{R.id.ll_g1, R.id.ll_g2, R.id.ll_g3, R.id.ll_g4, R.id.ll_g5, R.id.ll_g6, R.id.ll_g7, R.id.ll_g8};
  private int[] iv_ids = new int[]{R.id.iv_g1, R.id.iv_g2, R.id.iv_g3, R.id.iv_g4, R.id.iv_g5, R.id.iv_g6, R.id.iv_g7, R.id.iv_g8};
  private int[] tv_ids = new int[]{R.id.tv_g1, R.id.tv_g2, R.id.tv_g3, R.id.tv_g4, R.id.tv_g5, R.id.tv_g6, R.id.tv_g7, R.id.tv_g8};

  public MainAdapter(MainInfoList mainInfoList, MainFragment fragment) {
    super(fragment.getActivity());
    this.mainInfoList = mainInfoList;
    this.fragment = fragment;
  }

	@Override
	public boolean isNoData() {
		return mainInfoList == null || mainInfoList.getMainInfos() == null || mainInfoList.getMainInfos().size() == 0;
	}

  @Override
  public int getCount() {
    // Two fixed rows, banner and grid, come before the entries: three entries give five rows, and
    // position 4 reads entry 2.
    return mainInfoList.getMainInfos().size() + 2;
  }

  @Override
  public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
    View view = null;
    switch (viewType) {
      case BANNER:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
        break;
      case GRIDVIEW:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid, viewGroup, false);
        break;
      case LIST1:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_taocan, viewGroup, false);
        break;
      case LIST2:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_knowledge, viewGroup, false);
        break;
      case TITLE:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title, viewGroup, false);
        break;
      default:
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_taocan, viewGroup, false);
        break;
    }

    return new ViewHolder(view);
  }

	@Override
	public void bindHolder(ViewHolder itemViewHolder, int position, AQuery aq) {
		switch (position) {
    case 0:
      editBanner(itemViewHolder);
      break;
    case 1:
      editGridView(itemViewHolder);
      break;
    default:
      MainInfo mainInfo = mainInfoList.getMainInfos().get(position-2);
      // Showtypes other than 1, 2 or 3 get the item_taocan layout from getViewType, but nothing is
      // bound into it.
      switch (mainInfo.getShowtype()) {
        case 1:
          editTitle(itemViewHolder, mainInfo);
          break;
        case 2:
          editList1(itemViewHolder, mainInfo);
          break;
        case 3:
          editList2(itemViewHolder, mainInfo);
          break;
      }
      break;
		}
	}

	private void editBanner(ViewHolder itemViewHolder) {
		View itemView = itemViewHolder.itemView;
    final AQuery aq = new AQuery(itemView);
    // The lookup, the fragment as touch listener, the sizing and the page listener are set up only
    // once, so later binds do not stack extra page listeners.
    if (viewPager == null) {
      viewPager = (ViewPager) itemView.findViewById(R.id.pager_banner);
      linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_banner);
      viewPager.setOnTouchListener(fragment);
      double ratio = DensityUtil.getRatio(fragment.getActivity());
      float w = (float) (1080*ratio);
      float h = (float) (400*ratio);
      // Sized in raw pixels: 1080x400 times the ratio, for example 540x200 at a ratio of 0.5.
      aq.id(viewPager).width((int)w, false).height((int)h, false);
      viewPager.addOnPageChangeListener(this);
    }
    // Each bind installs a fresh adapter over the current banner list and restarts dot tracking at
    // page 0.
    viewPager.setAdapter(new BannerAdapter(fragment.getActivity(), mainInfoList.getBannerInfos()));
    old_position = 0;
    // Dots are rebuilt in a posted task. The row is cleared first so that a rebind does not
    // duplicate the dots, and the task stops if the fragment no longer has an activity.
    viewPager.post(new Runnable() {
      @Override
      public void run() {
        linearLayout.removeAllViews();
        int size = mainInfoList.getBannerInfos().size();
        if (fragment == null || fragment.getActivity() == null) return;
        for (int i = 0; i < size; i++) {
          ImageView imageView = new ImageView(fragment.getActivity());
          imageView.setImageResource(R.drawable.banner_dot_off);
          // The page index as a string is the tag that onPageSelected and the first-dot lookup
          // search for.
          imageView.setTag(i+"");
          linearLayout.addView(imageView);
          aq.id(imageView).margin(4,0,4,8);
        }
        ((ImageView)linearLayout.findViewWithTag("0")).setImageResource(R.drawable.banner_dot_on);
      }
    });
	}

	private void editGridView(ViewHolder itemViewHolder) {
    View itemView = itemViewHolder.itemView;
    AQuery aq = new AQuery(itemView);
    int size = mainInfoList.getGridInfos().size();
    // At most eight cells are filled; grid entries past eight are ignored, and cells beyond the
    // list size keep their layout contents.
    for (int i = 0; i < size && i < 8; i++) {
      MainInfo mainInfo = mainInfoList.getGridInfos().get(i);
      aq.id(ll_ids[i]).tag(mainInfo).clicked(this);
      aq.id(iv_ids[i]).image(Urls.picture("http://app.service.example/" + mainInfo.getImageurl()));
      aq.id(tv_ids[i]).text(mainInfo.getTitle());
    }
	}

	private void editList1(ViewHolder itemViewHolder, MainInfo mainInfo) {
    View itemView = itemViewHolder.itemView;
    AQuery aq = new AQuery(itemView);
    double ratio = DensityUtil.getRatio(fragment.getActivity());
    // Margins go through px2dip because AQuery takes them in dip, while the image size below is
    // given in raw pixels.
    float mleft = DensityUtil.px2dip(fragment.getActivity(), (float) (40 * ratio));
    float mtop = DensityUtil.px2dip(fragment.getActivity(), (float) (12 * ratio));

    aq.id(R.id.iv_taocan).image(Urls.picture("http://app.service.example/" + mainInfo.getImageurl())).margin(mleft, mtop , mleft, mtop).width((int)(1000*ratio), false).height((int) (200*ratio), false)
      .tag(mainInfo).clicked(this);

	}

	private void editList2(ViewHolder itemViewHolder, MainInfo mainInfo) {
    View itemView = itemViewHolder.itemView;
    AQuery aq = new AQuery(itemView);
    double ratio = DensityUtil.getRatio(fragment.getActivity());
    // Both fields are comma-separated lists paired by index: images "a,b" with params "10,20" send
    // the left image to 10 and the right one to 20. Only the first two pairs are used, and nothing
    // is bound unless both strings are non-empty.
    if (!TextUtils.isEmpty(mainInfo.getImageurl()) && !TextUtils.isEmpty(mainInfo.getJumpparam())) {
      String[] imageUrls = mainInfo.getImageurl().split(",");
      String[] params = mainInfo.getJumpparam().split(",");
      if (imageUrls.length > 1 && params.length > 1) {

        // Each image gets its own MainInfo carrying the shared jumptype and its own parameter,
        // because onClick reads a single jumpparam from the tag.
        MainInfo mainInfo1 = new MainInfo();
        mainInfo1.setJumptype(mainInfo.getJumptype());
        mainInfo1.setJumpparam(params[0]);
        aq.id(R.id.iv_11).width((int) (488*ratio), false).height((int)(200*ratio), false).image(Urls.picture("http://app.service.example/" + imageUrls[0])).tag(mainInfo1).clicked(this);

        MainInfo mainInfo2 = new MainInfo();
        mainInfo2.setJumptype(mainInfo.getJumptype());
        mainInfo2.setJumpparam(params[1]);
        aq.id(R.id.iv_12).width((int) (488*ratio), false).height((int)(200*ratio), false).image(Urls.picture("http://app.service.example/" + imageUrls[1])).tag(mainInfo2).clicked(this);
      }

      float marginLeft = DensityUtil.px2dip(fragment.getActivity(), (float) (24 * ratio));
      // Padding is set directly in pixels, while the right column's margin is converted to dip for
      // AQuery.
      aq.id(R.id.ll_knowledge).getView().setPadding((int)(40 * ratio), (int)(12 * ratio), (int)(40 * ratio), (int)(12 * ratio));

      aq.id(R.id.rl_right).margin(marginLeft, 0, 0, 0);
    }
	}

	private void editTitle(ViewHolder itemViewHolder, MainInfo mainInfo) {
		View itemView = itemViewHolder.itemView;
    AQuery aq = new AQuery(itemView);
    aq.id(R.id.tv_title).text(mainInfo.getTitle());
	}

	@Override
	public int getViewType(int position) {
    switch (position) {
      case 0:
        return BANNER;
      case 1:
        return GRIDVIEW;
      default:
        // This mapping must mirror bindHolder so that each row gets the layout its binder expects.
        MainInfo mainInfo = mainInfoList.getMainInfos().get(position-2);
        switch (mainInfo.getShowtype()) {
          case 1:
            return TITLE;
          case 2:
            return LIST1;
          case 3:
            return LIST2;
        }
        return LIST1;
    }
	}

	@Override
	public void onClick(View v) {
    // Tags come from grid cells and list images, and each one carries the jumptype and jumpparam
    // passed on here.
    MainInfo mainInfo = (MainInfo) v.getTag();
    IntentUtils.HandleJumpType(mainInfo.getJumptype(), mainInfo.getJumpparam(), fragment.getActivity());
	}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Lights the new dot, then dims the old one, finding both by the index tags set in editBanner:
   * going from page 0 to 1 turns dot "1" on and dot "0" off, and old_position becomes 1.
   */
  @Override
  public void onPageSelected(int position) {
    ((ImageView)linearLayout.findViewWithTag(position + "")).setImageResource(R.drawable.banner_dot_on);
    ((ImageView)linearLayout.findViewWithTag(old_position + "")).setImageResource(R.drawable.banner_dot_off);
    old_position = position;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
