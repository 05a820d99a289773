// Stand-in for AndroidPicker's City.
package cn.qqtheme.framework.entity;

public class City extends Area {
}
