package com.cs.master.entity.member;

/**
 * 会员信息(默认没有)
 */
public class CSMasterMemberInfo {
}
