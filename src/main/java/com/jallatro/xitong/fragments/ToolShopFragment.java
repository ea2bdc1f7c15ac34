/*
 * Runs the shop page. Six tab layouts select either a gift pack or one of five items. A side panel
 * shows the chosen entry's picture, text, quantity and price, and a buy button either starts a
 * payment call or spends the stored trophy count. onCreate stores the hosting TNTnew activity and
 * onCreateView only inflates the layout; onResume does the setup in a fixed order: it builds the
 * property list, fills the drawable cache from it, binds views, applies scaled positions and draws
 * the default gift-pack selection. Item counts and the trophy balance live in the shared
 * TNTnew.prefs, which each purchase edits and commits before the number images are redrawn.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sxiaoao.egame.farmTD3.BitmapLoader;
import com.sxiaoao.egame.farmTD3.GameConfig;
import com.sxiaoao.egame.farmTD3.R;
import com.sxiaoao.egame.farmTD3.TNTnew;
import com.sxiaoao.egame.farmTD3.jallatro.NumberImageUtil;
import com.jallatro.net.AppUtils;
import com.jallatro.stats.StatisticsAgent;
import com.jallatro.xitong.util.Property;
import com.jallatro.xitong.util.PropertyIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final fragment that is its own click listener. Three numberings must stay matched: the TAB_
 * indices, the list positions used for currentProperty in onClick, and the price slots in
 * ITEM_SLOTS. Changing one without the others shows one entry's price but sells another.
 */
public final class ToolShopFragment extends Fragment implements View.OnClickListener
{
	
	// 所属Activity
	private TNTnew game;
	//布局文件对象
	private View rootView;
	//道具集合
	private List<Property> properties;
	//背景图片缓存
	private Map<Integer, Drawable> drawableCache;
	//应用上下文
	private Context appContext;
	//各种按钮
	private ImageView btnLibao;
	/**
	 * These image views only receive pictures in onResume and have no listeners. Clicks are taken
	 * by the surrounding layout_ views.
	 */
	private ImageView btnRecover;
	private ImageView btnLeidian;
	private ImageView btnPepper;
	private ImageView btnShovel;
	private ImageView btnPumpkin;
	//道具数量的图片
	private ImageView propertyHeadImage;
	/**
	 * Shows the quantity one purchase gives. Its background comes from the property's times image
	 * and its foreground from the drawn number, so the two layers are set separately.
	 */
	private ImageView usingTimesImage;
	/**
	 * The owned counts are read from prefs keys such as shengminghuifu and daoju_number4.
	 * shovelBuyNum holds a fixed bought or not-bought picture instead of a number.
	 */
	private ImageView recoverBuyNum;
	private ImageView pumpkinBuyNum;
	private ImageView leidianBuyNum;
	private ImageView pepperBuyNum;
	private ImageView shovelBuyNum;
	//按钮的layout
	private RelativeLayout layoutLibao;
	/**
	 * These layouts are the click targets, and their backgrounds carry the selection frame drawn
	 * by updateTabBackgrounds.
	 */
	private RelativeLayout layoutHuifu;
	private RelativeLayout layoutLeidian;
	private RelativeLayout layoutLajiao;
	private RelativeLayout layoutChanzi;
	private RelativeLayout layoutNangua;
	//购买按钮的layout
	private RelativeLayout layoutBuy;
	//购买道具的按钮
	private Button btnBuy;
	private TextView propertyContentText;
	//道具的标题名称
	private TextView propertyNameText;
	
	/**
	 * Holds the drawn trophy balance, which is redrawn after every purchase attempt, successful or
	 * refused.
	 */
	private ImageView trophyNumberImage;
	
	/**
	 * updatePropertyPanel keeps exactly one of these two panels visible: the item panel for item
	 * tabs and the pack panel for the gift pack.
	 */
	private View propertyContentLayout;
	private View libaoContentLayout;
	
	/**
	 * Always one of the TAB_ values, so 4 is never used. onResume resets it to TAB_LIBAO each time
	 * the page comes back.
	 */
	private int selectedIndex;
	/**
	 * The list entry for the selected tab. It must be set before updatePropertyPanel runs, since
	 * the panel reads its icon, text, name, times image and, for the pack, its price.
	 */
	private Property currentProperty;

	//构造函数
	public ToolShopFragment()
	{
	}
	
	//更新按钮的背景图片
	private void updateTabBackgrounds(int selectedIndex){
		// The selected tab gets daojukuang1_2. When not selected, the gift-pack tab falls back to
		// daojukuang1_1 and the other five use daojukuang1_3. For example, TAB_NANGUA (5) frames
		// only the pumpkin layout with daojukuang1_2. An index with no case, such as 4, changes
		// nothing.
		switch (selectedIndex){
		case TAB_LIBAO:
			// Every drawable comes from drawableCache, so loadDrawables must have run first. A
			// missing key yields null, which clears that layout's background.
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_2));
			layoutChanzi.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutLajiao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			break;
		case TAB_HUIFU:
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_1));
			layoutChanzi
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLajiao
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_2));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			break;
		case TAB_LEIDIAN:
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_1));
			layoutChanzi
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLajiao
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_2));
			break;
		case TAB_LAJIAO:
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_1));
			layoutChanzi
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLajiao
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_2));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			break;
		case TAB_NANGUA:
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_1));
			layoutChanzi
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLajiao
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_2));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			break;
		case TAB_CHANZI:
			layoutLibao.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_1));
			layoutChanzi
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_2));
			layoutLajiao
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutHuifu.setBackgroundDrawable(drawableCache
					.get(R.drawable.daojukuang1_3));
			layoutNangua
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			layoutLeidian
					.setBackgroundDrawable(drawableCache
							.get(R.drawable.daojukuang1_3));
			break;
		}
	}
	
	//释放掉View的图片
 	private static void releaseView(View view)
	{
		// The null check matters because onDestroy can run before bindViews has filled these
		// fields, for example if the fragment is destroyed without ever being resumed.
		if(view!=null){
			// Detaching the background and dropping the drawing cache lets their bitmaps be
			// reclaimed once drawableCache is cleared.
			view.setBackgroundDrawable(null);
			view.destroyDrawingCache();
		}
	}
	//设置ImageView数字图片
 	private void setNumberImage(ImageView numberImage, int number){
 		// A null target is skipped silently, so this method is harmless before bindViews.
 		if(numberImage != null){
 	 		// Splits the decimal text into one-character strings, the form
 	 		// NumberImageUtil.drawNumber takes. For example, 25 becomes {"2","5"} and 0 becomes
 	 		// {"0"}.
 	 		String numStr = String.valueOf(number);
 	 		String[] numArr = new String[numStr.length()];
 	 		for(int i=0; i<numArr.length; i++){
 	 			numArr[i] = String.valueOf(numStr.charAt(i));
 	 		}
 			// The digit sheet bitmap is loaded again on every call rather than taken from
 			// drawableCache.
 			BitmapDrawable drawable = new BitmapDrawable(
 					NumberImageUtil.drawNumber(BitmapLoader.loadBitmap(getActivity(), R.drawable.shopping_daoju_number), 10, numArr));
 			// The target density sets how the generated bitmap's pixels are scaled when drawn.
 			// Counts use numberDensity, and prices use priceDensity.
 			drawable.setTargetDensity((int) GameConfig.numberDensity);
 			// This sets the foreground image, so a background such as usingTimesImage's times
 			// image stays behind the digits.
 			numberImage.setImageDrawable(drawable);
 		}
 	}
	    
	 //初始化布局文件中对象
	private void bindViews()
	{
		// 购买按钮
 		layoutBuy = (RelativeLayout)rootView.findViewById(R.id.layout_buy);
 		// Requires rootView from onCreateView. Each cast depends on the view types in the
 		// xitongdaoju layout.
 		layoutBuy.setOnClickListener(this);
		// 最左边道具的按钮
		layoutLibao = (RelativeLayout)rootView.findViewById(R.id.layout_libao);
		layoutHuifu = (RelativeLayout)rootView.findViewById(R.id.layout_huifu);
		layoutLeidian = (RelativeLayout)rootView.findViewById(R.id.layout_leidian);
		layoutLajiao = (RelativeLayout)rootView.findViewById(R.id.layout_lajiao);
		layoutChanzi = (RelativeLayout)rootView.findViewById(R.id.layout_chanzi);
		layoutNangua = (RelativeLayout)rootView.findViewById(R.id.layout_nangua);
		// 设置按钮图片
 		btnLibao = (ImageView)rootView.findViewById(R.id.btn_libao);
 		btnRecover = (ImageView)rootView.findViewById(R.id.btn_recover);
 		btnLeidian = (ImageView)rootView.findViewById(R.id.btn_leidian);
 		btnPepper = (ImageView)rootView.findViewById(R.id.btn_pepper);
 		btnPumpkin = (ImageView)rootView.findViewById(R.id.btn_pumpkin);
 		btnShovel = (ImageView)rootView.findViewById(R.id.btn_shovel);
 		btnBuy = (Button)rootView.findViewById(R.id.btn_buy);
		//道具使用的次数
 		usingTimesImage = (ImageView)rootView.findViewById(R.id.img_usingTimes);
 		//道具的样子
 		propertyHeadImage = (ImageView)rootView.findViewById(R.id.img_PropertyContent_head);
 		propertyNameText = (TextView)rootView.findViewById(R.id.text_PropertyContent_name);
 		//道具的说明
 		propertyContentText = (TextView)rootView.findViewById(R.id.text_PropertyContent_Content);
 		//用户持有的勋章数量
		trophyNumberImage = (ImageView)rootView.findViewById(R.id.zongxunzhangnumber);
 		// Called right after trophyNumberImage is found, because updateTrophyDisplay does nothing
 		// while that field is null. It also relies on the game field set in onCreate.
 		updateTrophyDisplay();
		//显示礼包说明
		libaoContentLayout = rootView.findViewById(R.id.layout_libao_content);
		// These two panels are swapped by updatePropertyPanel. onResume also adjusts their
		// margins, so they must be bound first.
		propertyContentLayout = rootView.findViewById(R.id.layout_PropertyContent);
		//生命恢复的数量
		recoverBuyNum = (ImageView)rootView.findViewById(R.id.recover_buy_Num);
		//闪电的数量
		leidianBuyNum = (ImageView)rootView.findViewById(R.id.leidian_buy_num);
		pepperBuyNum = (ImageView)rootView.findViewById(R.id.pepper_buy_num);
		pumpkinBuyNum = (ImageView)rootView.findViewById(R.id.pumpkin_buy_num);
		shovelBuyNum = (ImageView)rootView.findViewById(R.id.shovel_buy_Num);
		
 		// 添加监听事件
 		layoutLibao.setOnClickListener(this);
 		// All six tab layouts share this fragment as listener, and onClick tells them apart by
 		// view ID.
 		layoutHuifu.setOnClickListener(this);
 		layoutLajiao.setOnClickListener(this);
 		layoutChanzi.setOnClickListener(this);
 		layoutLeidian.setOnClickListener(this);
 		layoutNangua.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}
	
	//根据选择的道具属性更新属性面板上的东西，index为选择按钮的次序
	//0为礼包，显示礼包内容；6为金铲，不显示使用次数
	private void updatePropertyPanel(int selectedIndex){
		// The else-if test below is always true when reached, because it is the negation of this
		// one. Each branch sets both panels' visibility, so switching tabs never leaves both
		// panels shown.
		if(selectedIndex != TAB_LIBAO){
			//隐藏礼包内容
			libaoContentLayout.setVisibility(View.GONE);
			//显示道具介绍面板
			propertyContentLayout.setVisibility(View.VISIBLE);

			//更新道具介绍面板的子控件->背景、头像、内容、使用次数
			propertyHeadImage.setBackgroundDrawable(drawableCache.get(R.drawable.daojupaopao));
			// The icon drawable is looked up by the property's icon ID, which loadDrawables added
			// for every list entry.
			propertyHeadImage.setImageDrawable(drawableCache.get(currentProperty.getIconId()));
			// The times image ID is stored as a string and parsed to an int key. A non-numeric
			// value throws NumberFormatException, and an ID missing from the cache gives a null
			// background.
			usingTimesImage.setBackgroundDrawable(drawableCache.get(Integer.parseInt(currentProperty.getTimesImageId())));
			propertyContentText.setText(currentProperty.getContent());
			propertyNameText.setText(currentProperty.getName());
			// The shovel hides its quantity and the multiply sign img_cheng. The other branch must
			// make both visible again, because the same views are reused for every tab.
			if(selectedIndex == TAB_CHANZI){
				usingTimesImage.setVisibility(View.INVISIBLE);	
				rootView.findViewById(R.id.img_cheng).setVisibility(View.INVISIBLE);		
			}else{
				usingTimesImage.setVisibility(View.VISIBLE);	
				rootView.findViewById(R.id.img_cheng).setVisibility(View.VISIBLE);
			}
			
			// Each itemAmounts index matches the price slot for that tab. For example, TAB_LEIDIAN
			// draws itemAmounts[4] beside itemPrices[4]. The shovel has no case, so its hidden
			// view keeps the last number drawn.
			switch(selectedIndex){
			case TAB_HUIFU:
				setNumberImage(usingTimesImage, GameConfig.itemAmounts[2]);
				break;
			case TAB_LEIDIAN:
				setNumberImage(usingTimesImage, GameConfig.itemAmounts[4]);
				break;
			case TAB_LAJIAO:
				setNumberImage(usingTimesImage, GameConfig.itemAmounts[5]);
				break;
			case TAB_NANGUA:
				setNumberImage(usingTimesImage, GameConfig.itemAmounts[3]);
				break;
			}
			//购买按钮上的数字图片
			String num = String.valueOf(GameConfig.itemPrices[ITEM_SLOTS[selectedIndex]]);
			//将数字图片要转化为数组
			String[] strings = new String[num.length()];
			for (int i = 0; i < strings.length; i++)
			{
				strings[i] = String.valueOf(num.charAt(i));
			}
			// Item tabs use daojuanniu1 as the buy button background, while the pack branch uses
			// daojuanniu.
			rootView.findViewById(R.id.layout_buy).setBackgroundDrawable(drawableCache.get(R.drawable.daojuanniu1));
			// Prices go through drawPrice, not drawNumber, on the same digit sheet used for
			// counts.
			BitmapDrawable drawable = new BitmapDrawable(
					NumberImageUtil.drawPrice(BitmapLoader
							.loadBitmap(getActivity(),
									R.drawable.shopping_daoju_number), 10, strings));
			drawable.setTargetDensity((int) GameConfig.priceDensity);
			((ImageView)rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable(drawable);
			// img_buy_yuan is hidden for items, because their prices are taken from trophyTotal
			// rather than paid through payManager.
			rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.INVISIBLE);
		}else if(selectedIndex == TAB_LIBAO){
			//隐藏提示道具面板
			propertyContentLayout.setVisibility(View.GONE);
			//显示礼包内容
			libaoContentLayout.setVisibility(View.VISIBLE);
			
			//切换礼包对应的背景图片
			if(AppUtils.getChannel(appContext) != 3 && TNTnew.prefs.getBoolean("xinshou", true)){
				libaoContentLayout.setBackgroundDrawable(drawableCache.get(R.drawable.xinshou_libao_content));
			}else{
				libaoContentLayout.setBackgroundDrawable(drawableCache.get(R.drawable.daojudalibao1_2));
			}
			rootView.findViewById(R.id.layout_buy).setBackgroundDrawable(drawableCache.get(R.drawable.daojuanniu));
			// The pack price string comes from the Property entry itself rather than from
			// GameConfig.itemPrices.
			String num = currentProperty.getPrice();
			//将数字图片要转化为数组
			String[] strings = new String[num.length()];
			for (int i = 0; i < strings.length; i++)
			{
				strings[i] = String.valueOf(num.charAt(i));
			}
			//切换礼包对应的购买按钮上的图片
			BitmapDrawable drawable = new BitmapDrawable(
					NumberImageUtil.drawPrice(BitmapLoader
							.loadBitmap(getActivity(),
									R.drawable.shopping_daoju_number), 10, strings));
			drawable.setTargetDensity((int) GameConfig.priceDensity);
			// In this branch the middle test is always false. The condition is therefore the
			// inverse of the new-player test: the regular pack shows the drawn price with
			// img_buy_yuan visible, and the new-player pack shows the fixed xinshou_libao_price
			// image with it hidden.
			if(AppUtils.getChannel(appContext) == 3 || selectedIndex != TAB_LIBAO || !TNTnew.prefs.getBoolean("xinshou", true)){
				((ImageView)rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable(drawable);
				rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.VISIBLE);
			}else{
				//显示新手礼包的价格图片
				((ImageView)rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable(drawableCache.get(R.drawable.xinshou_libao_price));
				rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	//导入图片-显示界面所需要的背景图片等等可以提前载入
	private void loadDrawables()
	{
		// The map is created once and then reused. Each call reloads every entry and overwrites
		// existing keys, so repeated onResume calls replace drawables instead of adding entries.
		if (drawableCache == null)
		{
			drawableCache = new HashMap<Integer, Drawable>();
		}
		// The host activity must be a TNTnew, because loadDrawable is its method. This local
		// variable hides the field of the same name.
		TNTnew game = (TNTnew) getActivity();
 		//礼包详细说明的界面背景图片
 		drawableCache.put(R.drawable.xinshou_libao_content,
 				game.loadDrawable(R.drawable.xinshou_libao_content));
 		//礼包价格的图片
  		drawableCache.put(R.drawable.xinshou_libao_price,
  				game.loadDrawable(R.drawable.xinshou_libao_price));
 		//新手礼包的头像
 		drawableCache.put(R.drawable.xinshou_libao,
 				game.loadDrawable(R.drawable.xinshou_libao));
  		//新手礼包的文字
  		drawableCache.put(R.drawable.xinshoulibao_text,
  				game.loadDrawable(R.drawable.xinshoulibao_text));
  		//已购买
  		drawableCache.put(R.drawable.yigoumai,
  				game.loadDrawable(R.drawable.yigoumai));
		drawableCache.put(R.drawable.tujiandaoju6, 
 				game.loadDrawable(R.drawable.tujiandaoju6));
		//道具购买按钮背景
 		drawableCache.put(R.drawable.daojuanniu1, 
 				game.loadDrawable(R.drawable.daojuanniu1));  
 		drawableCache.put(R.drawable.shopping_yongjiu, 
 				game.loadDrawable(R.drawable.shopping_yongjiu));  
 		drawableCache.put(R.drawable.bg_btn_libao, 
 				game.loadDrawable(R.drawable.bg_btn_libao));
 		drawableCache.put(R.drawable.daojudalibao1_2, 
 				game.loadDrawable(R.drawable.daojudalibao1_2));
 		//点点
 		drawableCache.put(R.drawable.daojuyuandian1, 
 				game.loadDrawable(R.drawable.daojuyuandian1));
 		drawableCache.put(R.drawable.tubiao_xunzhang, 
 				game.loadDrawable(R.drawable.tubiao_xunzhang));
 		drawableCache.put(R.drawable.shopping_cheng, 
 				game.loadDrawable(R.drawable.shopping_cheng));
 		//道具头像
 		drawableCache.put(R.drawable.tujiandaoju1, 
 				game.loadDrawable(R.drawable.tujiandaoju1));
 		drawableCache.put(R.drawable.tujiandaoju2, 
 				game.loadDrawable(R.drawable.tujiandaoju2));
 		drawableCache.put(R.drawable.tujiandaoju3, 
 				game.loadDrawable(R.drawable.tujiandaoju3));
 		drawableCache.put(R.drawable.tujiandaoju4, 
 				game.loadDrawable(R.drawable.tujiandaoju4));
 		drawableCache.put(R.drawable.tujiandaoju5, 
 				game.loadDrawable(R.drawable.tujiandaoju5));
 		//道具背景
 		drawableCache.put(R.drawable.daojukuang1_1, 
 				game.loadDrawable(R.drawable.daojukuang1_1));
 		drawableCache.put(R.drawable.daojukuang1_2, 
 				game.loadDrawable(R.drawable.daojukuang1_2));
 		drawableCache.put(R.drawable.daojukuang1_3, 
 				game.loadDrawable(R.drawable.daojukuang1_3));
 		//背景泡泡
 		drawableCache.put(R.drawable.daojupaopao, 
 				game.loadDrawable(R.drawable.daojupaopao));  
 		//购买按钮
 		drawableCache.put(R.drawable.daojuanniu, 
 				game.loadDrawable(R.drawable.daojuanniu)); 
 		drawableCache.put(R.drawable.daojuyuan, 
 				game.loadDrawable(R.drawable.daojuyuan));
 		//道具的标题
 		drawableCache.put(R.drawable.name_huifu, 
 				game.loadDrawable(R.drawable.name_huifu));
 		drawableCache.put(R.drawable.name_jiaxue, 
 				game.loadDrawable(R.drawable.name_jiaxue));
 		drawableCache.put(R.drawable.name_pepper, 
 				game.loadDrawable(R.drawable.name_pepper));
 		drawableCache.put(R.drawable.name_shovel, 
 				game.loadDrawable(R.drawable.name_shovel));
 		drawableCache.put(R.drawable.name_libao, 
 				game.loadDrawable(R.drawable.name_libao));
 		drawableCache.put(R.drawable.name_pumpkin, 
 				game.loadDrawable(R.drawable.name_pumpkin));
 		// Must run after onResume has built properties. Each icon is keyed by its own resource ID,
 		// which is how updatePropertyPanel finds it through getIconId.
 		for (Property property : properties) {
 			drawableCache.put(property.getIconId(), game.loadDrawable(property.getIconId()));
 		}
 	}
 	
 	//显示用户持有的勋章数量
 	private void updateTrophyDisplay()
 	{
 		// Does nothing until bindViews has found trophyNumberImage.
 		if(this.trophyNumberImage != null){
 			//读取勋章总数，达到数量时解锁成就
 			int trophyNumber = TNTnew.prefs.getInt("trophyTotal",
 					0);
 			String trophyString = String.valueOf(trophyNumber);
 			// The thresholds are checked independently, so every call asks again for each
 			// achievement already reached. A balance of 120 calls unlockAchievement for 6 and 7.
 			// This runs on every redraw, including after purchases that lower the balance.
 			if(trophyNumber >= 50){
 				game.unlockAchievement(6);
 			}
 			if(trophyNumber >= 100){
 				game.unlockAchievement(7);
 			}
 			if(trophyNumber >= 200){
 				game.unlockAchievement(8);
 			}
 			if(trophyNumber >= 500){
 				game.unlockAchievement(9);
 			}
 			// Splits the balance into one-character digit strings, for example 305 becomes
 			// {"3","0","5"}.
 			String[] trophyStringArray = new String[trophyString.length()];
 			for(int i=0;i<trophyString.length();i++){
 				trophyStringArray[i] = String.valueOf(trophyString.charAt(i));
 			}
 			// Uses a different digit sheet, game_number1, and the argument 13 instead of the 10
 			// used for item counts.
 			BitmapDrawable bitmapDrawable = new BitmapDrawable(NumberImageUtil.drawNumber(BitmapLoader.loadBitmap(getActivity(), R.drawable.game_number1), 
 					13, trophyStringArray));
 			bitmapDrawable.setTargetDensity((int)GameConfig.numberDensity);
 			// Unlike setNumberImage, this sets the background rather than the image.
 			this.trophyNumberImage.setBackgroundDrawable(bitmapDrawable);
 		}
 	}
 	
 	//道具数量更新
 	public final void refreshItemCounts(){
 		//生命恢复
 		setNumberImage(recoverBuyNum, TNTnew.prefs.getInt("shengminghuifu", 0));
 		//南瓜卫士
 		setNumberImage(pumpkinBuyNum, TNTnew.prefs.getInt("daoju_number4", 0));
 		//辣椒
 		setNumberImage(pepperBuyNum, TNTnew.prefs.getInt("daoju_number2", 0));
 		//闪电
 		setNumberImage(leidianBuyNum, TNTnew.prefs.getInt("daoju_number3", 0));
 	}
 	
 	//道具按钮的索引，以及两次购买之间的最小间隔（毫秒）
    private final int TAB_LIBAO = 0;
    /**
     * Index 4 has no tab, so ITEM_SLOTS[4] is never read. These values index ITEM_SLOTS directly.
     */
    private final int TAB_HUIFU = 1;
    private final int TAB_LEIDIAN = 2;
    private final int TAB_LAJIAO = 3;
    /**
     * The shovel is 6 and the pumpkin is 5, out of layout order. Changing either value means
     * changing ITEM_SLOTS to match.
     */
    private final int TAB_CHANZI = 6;
    private final int TAB_NANGUA = 5;
    /**
     * Minimum gap between two accepted buy presses, compared against System.currentTimeMillis.
     */
    private final int CLICK_INTERVAL_MS = 500;
    // 道具按钮索引对应的道具槽位，显示的价格即购买时扣除的价格
    private static final int[] ITEM_SLOTS = {0, 2, 4, 5, 0, 3, 6};
    /**
     * Time of the last accepted buy press. It starts at 0, so the first press always passes.
     */
    private long lastClickTime;
	
	/**
	 * A tab click only changes the selection, and a buy press acts on the current one. Both reach
	 * the panel and frame redraw after the switch, so a buy press also redraws the tab that is
	 * already selected.
	 */
	@Override
	public final void onClick(View view)
	{
		//选中的索引
 		switch(view.getId()){
 			case R.id.layout_libao:
 				this.selectedIndex = TAB_LIBAO;
 				// Tab index and list position differ here: pack 0, recover 4, lightning 2, pepper
 				// 3, pumpkin 1, shovel 5, all counted in the list built in onResume.
 				this.currentProperty = properties.get(0);
 				break;
 			case R.id.layout_huifu:
 				this.selectedIndex = TAB_HUIFU;
 				this.currentProperty = properties.get(4);
 				break;
 			case R.id.layout_leidian:
 				this.selectedIndex = TAB_LEIDIAN;
 				this.currentProperty = properties.get(2);
 				break;
 			case R.id.layout_lajiao:
 				this.selectedIndex = TAB_LAJIAO;
 				this.currentProperty = properties.get(3);
 				break;
 			case R.id.layout_nangua:
 				this.selectedIndex = TAB_NANGUA;
 				this.currentProperty = properties.get(1);
 				break;	
 			case R.id.layout_chanzi:
 				this.selectedIndex = TAB_CHANZI;
 				this.currentProperty = properties.get(5);
 				break;	
			case R.id.layout_buy: //购买，两次点击至少间隔0.5秒
				// This break leaves only the outer switch, so an ignored press still redraws the
				// panel. lastClickTime is not updated on an ignored press. Presses at 1000, 1300
				// and 1500 ms give accepted, ignored, accepted, because 1500 minus 1000 is not
				// below 500.
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)	break;			
				lastClickTime = System.currentTimeMillis();
				//0：礼包，1：生命回复，2：闪电，3：辣椒，5：南瓜，6：金铲
				switch(this.selectedIndex){
				case TAB_LIBAO:
					//礼包
			    	if(AppUtils.getChannel(appContext) != 3   && TNTnew.prefs.getBoolean("xinshou",true)){
			    		if(TNTnew.prefs != null ){
			    			game.playSound(game.soundSuccess);
			    			game.payManager.pay("rmb0.1");
			    			StatisticsAgent.onEvent("payLIBAO","特惠礼包","014");
			    		}
			    	}else{
			    		if(TNTnew.prefs != null ){
			    			game.playSound(game.soundSuccess);
			    			game.payManager.pay("pay_tf");
			    			StatisticsAgent.onEvent("payLIBAO","特惠礼包","014");
			    		}		
			    	}
					break;
				case TAB_HUIFU:
					//恢复
					int cost = GameConfig.itemPrices[2];
					// purchaseType is set to the item's slot before the balance check, so it
					// changes even when the purchase is refused.
					game.purchaseType = 2;
					if(TNTnew.prefs != null ){
						int trophy = TNTnew.prefs.getInt("trophyTotal", 0);
						// An equal balance is enough. With a cost of 30 and 30 trophies the
						// purchase goes through and leaves 0.
						if(trophy >= cost){
							game.playSound(game.soundSuccess);
							game.showMessage("成功购买"+GameConfig.itemAmounts[2]+"个生命恢复");
							// Both the count and the balance are re-read from prefs and written in
							// one editor. commit writes synchronously, so the redraw below reads
							// the new values.
							SharedPreferences.Editor editor = TNTnew.prefs.edit();
							editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) + GameConfig.itemAmounts[2]);
							//更新总的勋章数量
							editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - cost);
							editor.commit();
							
				 			if(TNTnew.prefs != null ){
				 				//更新用户持有的勋章数量
				 				this.updateTrophyDisplay();
				 				//显示用户购买的生命回复数量
				 				this.setNumberImage(recoverBuyNum, TNTnew.prefs.getInt("shengminghuifu", 0));
				     			StatisticsAgent.onEvent("payRECOVER", "生命回复", "015");
				 			}
						}else{
							game.showMessage("你的勋章不足请购买...");
							game.playSound(game.soundFail);
							updateTrophyDisplay();
				 			// A short balance swaps layout_fragment's content for the fragment at
				 			// index 2 of TestApplication.fragments. The transaction commit is not
				 			// immediate, so this method still finishes its redraw on the current
				 			// views.
				 			FragmentManager fm = getActivity().getSupportFragmentManager();
				 			FragmentTransaction ft = fm.beginTransaction();
				 			ft.replace(R.id.layout_fragment, TestApplication.fragments.get(2));
				 			ft.commit();
						}
					}
					break;
				case TAB_LEIDIAN:
					//闪电
					game.purchaseType = 4;
					if(TNTnew.prefs != null ){
						cost = GameConfig.itemPrices[4];
						int trophy = TNTnew.prefs.getInt("trophyTotal", 0);
						if(trophy >= cost){
							game.showMessage("成功购买"+GameConfig.itemAmounts[4]+"个闪电风暴");
							SharedPreferences.Editor editor = TNTnew.prefs.edit();
							// The prefs keys do not follow the slots: lightning is daoju_number3,
							// pepper daoju_number2, pumpkin daoju_number4 and recover
							// shengminghuifu. onResume reads the same keys.
							editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) + GameConfig.itemAmounts[4]);
							editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - cost);
							editor.commit();
							
							game.playSound(game.soundSuccess);
				 			if(TNTnew.prefs != null ){
				 				this.updateTrophyDisplay();
				 				//设置道具闪电的数量
				 				this.setNumberImage(leidianBuyNum, TNTnew.prefs.getInt("daoju_number3", 0));
				     			StatisticsAgent.onEvent("payLIGHTNING", "闪电", "017");
				 			}
						}else{
				 			game.playSound(game.soundFail);
				 			game.showMessage("你的勋章不足请购买...");
				 			FragmentManager fm = getActivity().getSupportFragmentManager();
				 			FragmentTransaction ft = fm.beginTransaction();
				 			ft.replace(R.id.layout_fragment, TestApplication.fragments.get(2));
				 			ft.commit();
				 			updateTrophyDisplay();
						}
					}
					break;
				case TAB_LAJIAO:
					//辣椒 
					game.purchaseType = 5;
					if(TNTnew.prefs != null ){
						cost = GameConfig.itemPrices[5];
						int trophy = TNTnew.prefs.getInt("trophyTotal", 0);
						if(trophy >= cost){
							game.showMessage("成功购买"+GameConfig.itemAmounts[5]+"个辣椒炸弹");
							SharedPreferences.Editor editor = TNTnew.prefs.edit();
							// The pepper count is stored under daoju_number2.
							editor.putInt("daoju_number2", TNTnew.prefs.getInt("daoju_number2", 0) + GameConfig.itemAmounts[5]);
							editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - cost);
							editor.commit();
							
							game.playSound(game.soundSuccess);
				 			if(TNTnew.prefs != null ){
				 				this.updateTrophyDisplay();
				 				//设置辣椒数量
				 				this.setNumberImage(pepperBuyNum, TNTnew.prefs.getInt("daoju_number2", 0));
				     			StatisticsAgent.onEvent("payPEPPER", "辣椒","018");
				 			}
						}else{
				 			game.showMessage("你的勋章不足请购买...");
				 			game.playSound(game.soundFail);
				 			updateTrophyDisplay();
				 			FragmentManager fm = getActivity().getSupportFragmentManager();
				 			FragmentTransaction ft = fm.beginTransaction();
				 			ft.replace(R.id.layout_fragment, TestApplication.fragments.get(2));
				 			ft.commit();
						}
					}
					break;
				case TAB_CHANZI:
					//金铲子
					if(TNTnew.prefs != null ){
						// The shovel is sold once. After purchase jinchan stays true, and later
						// presses are refused without charge. No purchaseType is set for it, and
						// reloadItems runs here as well as after the switch, so a successful buy
						// reloads twice.
						if(TNTnew.prefs.getBoolean("jinchan",false)){
							game.playSound(game.soundFail);
				 			game.showMessage("你已经购买过金铲,无需重复购买...");
						}else{
							// The shovel's price slot is 6, the same value updatePropertyPanel
							// shows through ITEM_SLOTS[6].
							if(TNTnew.prefs.getInt("trophyTotal", 0) >= GameConfig.itemPrices[6]){
								game.showMessage("成功购买金铲子");
								game.playSound(game.soundSuccess);
								SharedPreferences.Editor editor = TNTnew.prefs.edit();
								editor.putBoolean("jinchan", true);
								//更新总的勋章数量
								editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - GameConfig.itemPrices[6]);
								editor.commit();
					 			game.reloadItems(); 
					 			if(TNTnew.prefs != null ){
					 				this.updateTrophyDisplay();
					 				//购买金铲子以后，按钮图片显示为已购买
					 				this.shovelBuyNum.setImageDrawable(drawableCache.get(R.drawable.yigoumai));
					     			StatisticsAgent.onEvent("paySHOVEL", "金铲", "019");
					 			}
							}else{
								game.playSound(game.soundFail);
					 			game.showMessage("你的勋章不足请购买...");
					 			FragmentManager fm = getActivity().getSupportFragmentManager();
					 			FragmentTransaction ft = fm.beginTransaction();
					 			ft.replace(R.id.layout_fragment, TestApplication.fragments.get(2));
					 			ft.commit();
					 			updateTrophyDisplay();
							}
						}
					}
					break;
				case TAB_NANGUA:
					//南瓜卫士
					game.purchaseType = 3;
					if(TNTnew.prefs != null ){
						cost = GameConfig.itemPrices[3];
						int trophy = TNTnew.prefs.getInt("trophyTotal", 0);
						if(trophy >= cost){
							game.playSound(game.soundSuccess);
							game.showMessage("成功购买"+GameConfig.itemAmounts[3]+"个南瓜卫士");
							SharedPreferences.Editor editor = TNTnew.prefs.edit();
							// The pumpkin count is stored under daoju_number4.
							editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) + GameConfig.itemAmounts[3]);
							editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - cost);
							editor.commit();
				 			if(TNTnew.prefs != null ){
				 				this.updateTrophyDisplay();
				 				//更新南瓜道具的数量图片
				 				this.setNumberImage(pumpkinBuyNum, TNTnew.prefs.getInt("daoju_number4", 0));
				     			StatisticsAgent.onEvent("payPUMPKIN", "南瓜", "016");
				 			}
						}else{
							game.playSound(game.soundFail);
							game.showMessage("你的勋章不足请购买...");
				 			FragmentManager fm = getActivity().getSupportFragmentManager();
				 			FragmentTransaction ft = fm.beginTransaction();
				 			ft.replace(R.id.layout_fragment, TestApplication.fragments.get(2));
				 			ft.commit();
				 			updateTrophyDisplay();
						}
					}
					break;
				}	
				// Runs after every accepted buy press, whatever the result, including refused
				// purchases and pack payments.
				game.reloadItems(); 
				break;
 		}
 		//调用updatePropertyPanel方法更新属性面板上的东西
 		this.updatePropertyPanel(this.selectedIndex);
 		//设置点击的 Tab 背景
 		this.updateTabBackgrounds(this.selectedIndex);
 	}
	
	/**
	 * Runs before onCreateView and onResume. The host must be a TNTnew, because game is cast here
	 * and later used by updateTrophyDisplay and onClick. appContext is kept for the
	 * AppUtils.getChannel checks.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
		game = (TNTnew)getActivity();
		((RadioButton)getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitongchongzhi2));
		System.out.println("oncreat");
	}
	
	/**
	 * Only inflates the layout; binding and layout work wait for onResume, so rootView is the only
	 * field set here.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		System.out.println("oncreatView");
		// Passing null as the parent means the root element's layout_ attributes in XML have no
		// parent to apply to.
		rootView = inflater.inflate(R.layout.xitongdaoju, null);
 		// The stats event is sent only when the activity's statsAgent is non-null, even though
 		// StatisticsAgent.onEvent itself is called statically.
 		if(((TNTnew)this.getActivity()).statsAgent != null ){
 			StatisticsAgent.onEvent("show_shop","显示商城页面","");
 		}
		return rootView;
	}
	
	/**
	 * Clears both caches and detaches drawables so their bitmaps can be reclaimed. Afterward game
	 * and rootView are null, so methods here that use them would need a new onCreate and onResume
	 * first.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// These checks matter because onDestroy can arrive without onResume having built the list
		// or the cache.
		if (properties != null)
		{
			properties.clear();
			properties = null;
		}
		if (drawableCache != null)
		{
			drawableCache.clear();
			drawableCache = null;
		}
		releaseView(btnLibao);
		releaseView(btnRecover);
		releaseView(btnLeidian);
		releaseView(btnPepper);
		releaseView(btnShovel);
		releaseView(btnPumpkin);
		releaseView(propertyHeadImage);
		releaseView(usingTimesImage);
		
		releaseView(pumpkinBuyNum);
		releaseView(leidianBuyNum);
		releaseView(pepperBuyNum);
		releaseView(shovelBuyNum);
		
		releaseView(layoutLibao);
		releaseView(layoutHuifu);
		releaseView(layoutLeidian);
		releaseView(layoutLajiao);
		releaseView(layoutChanzi);
		releaseView(layoutNangua);
		
 		releaseView(layoutBuy);
 		releaseView(trophyNumberImage);
		releaseView(propertyContentLayout);
		releaseView(libaoContentLayout);
		releaseView(trophyNumberImage);
		
		game = null;
		rootView = null;
		// System.gc only requests a collection, and the runtime may ignore it.
		System.gc();
	}
	
	/**
	 * Does the full setup on every resume, so returning to the page rebuilds the list, reloads
	 * drawables, rebinds views and resets the selection to the gift pack.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
 		TNTnew game = (TNTnew) getActivity();
 		//清除垃圾
 		System.gc();
 		System.out.println("oncreat");
 		// Resetting to TAB_LIBAO (0) matches properties.get(0) further down, which is the pack
 		// entry onClick also uses.
 		this.selectedIndex = TAB_LIBAO;
 		// The list is rebuilt from the PropertyIds arrays on every resume. onClick relies on
 		// positions in it, with the pack at 0 and the shovel at 5.
 		if (properties == null)
		{
			properties = new ArrayList<Property>();
		}
 		//初始化properties
 		properties = Property.createList(PropertyIds.icons, PropertyIds.usingTimes, PropertyIds.names,
 				PropertyIds.contents, PropertyIds.prices);
 		// The order matters: loadDrawables reads properties, bindViews needs rootView from
 		// onCreateView, and every step below uses the bound fields.
 		loadDrawables();
 		bindViews();
 		
 		
 		/**
 		 * 窗体的大小的适配问题
 		 */
 		//1.最大的背景面板的大小
 		ImageView viewBg = (ImageView)this.rootView.findViewById(R.id.img_back_daoju);
 		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewBg.getLayoutParams();
 		layoutParams.height = game.scaleHeight(410);
 		layoutParams.width = game.scaleWidth(788);
 		viewBg.setLayoutParams(layoutParams);
 		
 		//显示礼包说明
 		layoutParams = (RelativeLayout.LayoutParams)libaoContentLayout.getLayoutParams();
 		layoutParams.topMargin = game.scaleHeight(40);
 		layoutParams.leftMargin = game.scaleWidth(410);
 		libaoContentLayout.setLayoutParams(layoutParams);
 		
 		/**
 		 * 设置道具数量图片的位置
 		 */
 		//购买数量图片的位置
 		RelativeLayout.LayoutParams numLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
 		numLayoutParam.topMargin = game.scaleHeight(80);
 		numLayoutParam.leftMargin = game.scaleWidth(75);
 		recoverBuyNum.setLayoutParams(numLayoutParam);
 		leidianBuyNum.setLayoutParams(numLayoutParam);
 		pepperBuyNum.setLayoutParams(numLayoutParam);
 		pumpkinBuyNum.setLayoutParams(numLayoutParam);
 		
 		//设置道具中道具上面的黄色头像的位置
 		//0.头像背景
 		RelativeLayout.LayoutParams imageParam =(RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.layout_firstline_img).getLayoutParams();
 		imageParam.topMargin = game.scaleHeight(60);
 		imageParam.leftMargin = game.scaleWidth(30);
 		this.rootView.findViewById(R.id.layout_firstline_img).setLayoutParams(imageParam);
 		
 		//1.道具头像名字位置
 		imageParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.img_name_libao).getLayoutParams();
 		imageParam.topMargin = game.scaleHeight(100);
 		this.rootView.findViewById(R.id.img_name_libao).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.img_name_leidian).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.img_name_recover).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.img_name_shovel).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.img_name_pumpkin).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.img_name_pepper).setLayoutParams(imageParam);
 		//道具购买数量的位置
 		imageParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.recover_buy_cheng).getLayoutParams();
 		imageParam.leftMargin = game.scaleWidth(40);
 		imageParam.topMargin = game.scaleHeight(80);
 		this.rootView.findViewById(R.id.recover_buy_cheng).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.leidian_cheng).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.pepper_cheng).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.shovel_buy_Num).setLayoutParams(imageParam);
 		this.rootView.findViewById(R.id.pumpkin_cheng).setLayoutParams(imageParam);
 		
 		//显示礼包说明
 		imageParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.layout_libao_content).getLayoutParams();
 		imageParam.topMargin = game.scaleHeight(40);
 		imageParam.leftMargin = game.scaleWidth(410);
 		this.rootView.findViewById(R.id.layout_libao_content).setLayoutParams(imageParam);
 		
 		//购买按钮的位置
 		imageParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.layout_buy).getLayoutParams();
 		imageParam.topMargin = game.scaleHeight(300);
 		imageParam.leftMargin = game.scaleWidth(480);
 		this.rootView.findViewById(R.id.layout_buy).setLayoutParams(imageParam);
 		// daojuanniu is only the starting button background. updatePropertyPanel at the end of
 		// this method sets it again for the selected tab.
 		this.rootView.findViewById(R.id.layout_buy).setBackgroundDrawable(drawableCache.get(R.drawable.daojuanniu));
 		
 		imageParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.img_buy_num).getLayoutParams();
 		imageParam.leftMargin = game.scaleWidth(30);
 		this.rootView.findViewById(R.id.img_buy_num).setLayoutParams(imageParam);
 		
 		
 		//显示道具帮助说明位置
 		imageParam = (RelativeLayout.LayoutParams)propertyContentLayout.getLayoutParams();
 		imageParam.leftMargin = game.scaleWidth(350);
 		imageParam.topMargin = game.scaleHeight(10);
 		propertyContentLayout.setLayoutParams(imageParam);
 		
 		imageParam = (RelativeLayout.LayoutParams)propertyHeadImage.getLayoutParams();
 		imageParam.topMargin = game.scaleHeight(40);
 		imageParam.leftMargin = game.scaleWidth(90);
 		propertyHeadImage.setLayoutParams(imageParam);
 		
 		// The same new-player test as in updatePropertyPanel chooses the pack tab's picture and
 		// its name image.
 		if(AppUtils.getChannel(appContext) != 3 && TNTnew.prefs.getBoolean("xinshou", true)){
 			btnLibao.setBackgroundDrawable(drawableCache.get(R.drawable.xinshou_libao));
 			this.rootView.findViewById(R.id.img_name_libao).setBackgroundDrawable(drawableCache.get(R.drawable.xinshoulibao_text));
 		}else{
 			btnLibao.setBackgroundDrawable(drawableCache.get(R.drawable.bg_btn_libao));
 			this.rootView.findViewById(R.id.img_name_libao).setBackgroundDrawable(drawableCache.get(R.drawable.name_libao));
 		}
 		// The tab pictures come from tujiandaoju1 to tujiandaoju5 in the cache, with the pepper
 		// using 1 and the lightning 5.
 		btnLeidian.setBackgroundDrawable(drawableCache.get(R.drawable.tujiandaoju5));
 		btnPepper.setBackgroundDrawable(drawableCache.get(R.drawable.tujiandaoju1));
 		btnPumpkin.setBackgroundDrawable(drawableCache.get(R.drawable.tujiandaoju3));
 		btnRecover.setBackgroundDrawable(drawableCache.get(R.drawable.tujiandaoju2));
 		btnShovel.setBackgroundDrawable(drawableCache.get(R.drawable.tujiandaoju4));
 		
 		//调整乘号位置
 		ImageView imageView = (ImageView)this.rootView.findViewById(R.id.img_cheng);
 		RelativeLayout.LayoutParams chengParam = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
 		chengParam.topMargin = game.scaleHeight(135);
 		chengParam.leftMargin = game.scaleWidth(200);
 		imageView.setLayoutParams(chengParam);
 		imageView.setBackgroundDrawable(drawableCache.get(R.drawable.shopping_cheng));
 		//调整点点的位置
 		RelativeLayout.LayoutParams dianParam = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.img_PropertyContent_diandian).getLayoutParams();
 		dianParam.topMargin = game.scaleHeight(180);
 		dianParam.leftMargin = game.scaleWidth(70);
 		this.rootView.findViewById(R.id.img_PropertyContent_diandian).setLayoutParams(dianParam);
 		this.rootView.findViewById(R.id.img_PropertyContent_diandian).setBackgroundDrawable(drawableCache.get(R.drawable.daojuyuandian1));
 		
 		//提示面板的位置
 		RelativeLayout.LayoutParams dianParam2 = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.layout_tishi).getLayoutParams();
 		dianParam2.leftMargin = game.scaleWidth(50);
 		dianParam2.topMargin = game.scaleHeight(350);
 		this.rootView.findViewById(R.id.layout_tishi).setLayoutParams(dianParam2);
 		
 		//勋章的图片位置				 
 		LinearLayout linear = (LinearLayout)this.rootView.findViewById(R.id.layout_zongxunzhang);
 		RelativeLayout.LayoutParams linearParam = (RelativeLayout.LayoutParams)linear.getLayoutParams();
 		linearParam.leftMargin = game.scaleWidth(45);
 		linear.setLayoutParams(linearParam);
 		//刷新勋章图片
 		this.rootView.findViewById(R.id.zongxunZhang).setBackgroundDrawable(drawableCache.get(R.drawable.tubiao_xunzhang));
 		//设置默认选中的属性
 		this.currentProperty = properties.get(this.selectedIndex);
 		
 		//显示用户持有的勋章数量
 		updateTrophyDisplay();
 		//设置选中按钮的背景
 		updateTabBackgrounds(selectedIndex);
 		
 		//显示道具购买的数量
 		this.setNumberImage(recoverBuyNum, TNTnew.prefs.getInt("shengminghuifu", 0));
 		//南瓜
 		this.setNumberImage(pumpkinBuyNum, TNTnew.prefs.getInt("daoju_number4", 0));
 		//辣椒
 		this.setNumberImage(pepperBuyNum, TNTnew.prefs.getInt("daoju_number2", 0));
 		//闪电
 		this.setNumberImage(leidianBuyNum, TNTnew.prefs.getInt("daoju_number3", 0));
 		//如果已经购买了金铲
 		if(TNTnew.prefs.getBoolean("jinchan", false)){
 			// The shovel shows the yigoumai picture if it is already bought, and shopping_yongjiu
 			// otherwise.
 			this.shovelBuyNum.setImageDrawable(drawableCache.get(R.drawable.yigoumai));
 		}else{
 			this.shovelBuyNum.setImageDrawable(drawableCache.get(R.drawable.shopping_yongjiu));
 		}
 		//切换背景
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitongqianghua2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitongchongzhi2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitongdaojuxuanxiangka1));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitong_paihang_2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(game.loadDrawable(R.drawable.tujian2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(game.loadDrawable(R.drawable.chengjui2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitong_bangzhu_2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitong_shezhi_2));
 		((RadioButton)getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(game.loadDrawable(R.drawable.xitong_guanyu_2));
 		
		// The panel and frames are drawn last, after currentProperty is set; the earlier
		// updateTabBackgrounds call draws the same frames.
		updatePropertyPanel(selectedIndex);
		updateTabBackgrounds(selectedIndex);
	}
	
	
}
