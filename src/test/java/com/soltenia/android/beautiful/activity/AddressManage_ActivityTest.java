/*
 * Walks a new user's address book through the settings screen: the list starts empty, an add with
 * empty fields is refused, and a full add with a region from the picker dialog becomes the single
 * row. An edit then renames that row and a delete empties the list again. Screens is reached by
 * clicking and building the started activity through Screens, and every list check waits for the
 * server's answer through addresses.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.address.AddressDialogActivity;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version B's addresses, from B's start and its settings: added with its region picked, changed and deleted; one
 * with empty fields refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManage_ActivityTest {

	@Before
	public void setUp() {
		Tests.server();
		Screens.newUser();
		// A static field keeps its value from one test to the next within the same JVM, so it is
		// cleared before each test.
		MyApplication.nameString = null;
	}

	/** The list of addresses once the server's answer has come, with its rows (the add button below them). */
	private static ListView addresses(AddressManage_Activity a, int rows) {
		ListView list = (ListView) a.findViewById(R.id.address_listview);
		// The add button counts as one item of the list, so an empty book shows a count of 1 and
		// one address shows a count of 2.
		assertTrue(Tests.idle(() -> list.getCount() == rows + 1));
		return list;
	}

	/** Taps the edit button of the list's first address. */
	private static ChangesAddress_Activity change(AddressManage_Activity a) {
		ListView list = addresses(a, 1);
		// Builds row 0 from the adapter and taps its edit button, which has to start the change
		// screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.address_imagebutton).performClick();
		return next(a, ChangesAddress_Activity.class);
	}

	@Test
	public void anAddressIsAddedChangedAndDeletedAndAnEmptyOneRefused() {
		Setting_Activity settings = click(tab(main(), 4), R.id.my_setting, Setting_Activity.class);
		AddressManage_Activity list = click(settings, R.id.setting_adress, AddressManage_Activity.class);
		addresses(list, 0);
		AddAddress_Activity add = click(list, R.id.address_addbutton, AddAddress_Activity.class);
		// The refusal comes as a toast, and afterwards the add screen still starts the list
		// screen, which next reads.
		assertEquals("请填写完整的地址", toast(add, R.id.completeButton));
		list = next(add, AddressManage_Activity.class);
		addresses(list, 0);

		add = click(list, R.id.address_addbutton, AddAddress_Activity.class);
		type(add, R.id.add_name, "李四");
		type(add, R.id.add_phone, "13900002222");
		// The region picker is its own activity. Its OK button starts a new add screen, so add is
		// reassigned and the name typed earlier is checked again.
		AddressDialogActivity region = click(add, R.id.add_address, AddressDialogActivity.class);
		type(region, R.id.addressdialog_sheng, "浙江省");
		type(region, R.id.addressdialog_shi, "杭州市");
		type(region, R.id.addressdialog_qu, "西湖区");
		type(region, R.id.addressdialog_youbian, "310000");
		add = click(region, R.id.addressdialog_ok, AddAddress_Activity.class);
		assertEquals("李四", text(add, R.id.add_name));
		// Province, city and district are joined with no separator in the address field.
		assertEquals("浙江省杭州市西湖区", text(add, R.id.add_address));
		type(add, R.id.add_name, "王五");
		type(add, R.id.add_alladdress, "文三路2号");
		assertEquals("地址已保存", toast(add, R.id.completeButton));
		list = next(add, AddressManage_Activity.class);
		View row = addresses(list, 1).getAdapter().getView(0, null, null);
		assertEquals("王五", text(row, R.id.addressitem_name));
		// The row's address is the region followed by the street.
		assertEquals("浙江省杭州市西湖区文三路2号", text(row, R.id.addressitem_address));
		assertEquals("310000", text(row, R.id.addressitem_youbian));

		ChangesAddress_Activity changes = change(list);
		type(changes, R.id.changesadd_name, "李四四");
		assertEquals("地址已保存", toast(changes, R.id.titlebar_button));
		// Saving a change closes the change screen and does not start the list, so the list is
		// opened again from settings.
		assertTrue(changes.isFinishing());
		list = click(settings, R.id.setting_adress, AddressManage_Activity.class);
		row = addresses(list, 1).getAdapter().getView(0, null, null);
		assertEquals("李四四", text(row, R.id.addressitem_name));
		assertEquals("浙江省杭州市西湖区文三路2号", text(row, R.id.addressitem_address));

		changes = change(list);
		assertEquals("地址删除成功", toast(changes, R.id.changes_deladdress));
		// Deleting starts the list screen, which must be empty again.
		addresses(next(changes, AddressManage_Activity.class), 0);
	}
}
