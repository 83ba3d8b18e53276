package com.cs.master.entity;

/**
 * 设备信息(暂未使用)
 */
public class CSMasterDeviceInfo {
}
