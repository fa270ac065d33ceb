/*
 * Declares a private static list of GoodsDo objects and no methods.
 */
package cn.com.obbevel.util;

import cn.com.obbevel.service.domain.GoodsDo;

import java.util.List;

public class UserUtil {

    private static List<GoodsDo> goods;

}
