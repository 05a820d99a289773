// Stand-in for NetEase NIM UIKit's BaseMultiItemFetchLoadAdapter: only the type the message view holders take.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
