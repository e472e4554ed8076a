/*
 * Subclass of the JPush JCommonService that adds no behavior of its own.
 */
package com.alrebex.cooperate.jpush;

import cn.jpush.android.service.JCommonService;

public class CommonSerivce extends JCommonService {
}
