/*
 * Reordering or inserting constants shifts which server answer maps to each.
 */
package com.velritec.fgsdk.module.e;

/**
 * Description: 接入游戏类型; the ordinal is the server's game-type answer.
 */
public enum eContentVersion {
	THIRDPARTY,
	PLATFORM
}
