package cn.draroren.m8sdk.core;

/**
 * Extra player data for IUser.submitExtraData.
 */
public class UserExtraData {
}
