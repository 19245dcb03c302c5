/*
 * Defines the five trade modes the app can switch between.
 */
package com.quarilia.mit_atrade.trapattern;

/**
 * 交易模式：交强、OTC、投资品、农服现股、GXTW；toString()即模式名，用作配置键与MODE参数
 */
public enum TradeType {
	JQ, OTC, TZP, NFXG, GXTW
}
