package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class ShopMenubean implements Serializable {

    public List<ShopMenu> data;

    public class ShopMenu {
       public String so_id; //订单ID
       public String so_cid; //用户ID
       public String so_state; //订单状态
       public String so_count;//购买商品数量
       public String so_size;//订单状态
       public String so_allprice;//订单总价格
       public String so_addtime;//订单添加时间
       public String so_rid;//收货地址id
       public String so_fare;//订单运费
       /**
        * Typed with OrderInfobean, while AllMenubean types its son list with
        * ShoppingItembean.ShoppingItem.
        */
       public List<OrderInfobean> son;//商品详细信息
       public String ordernum;//订单编号
    }
}
