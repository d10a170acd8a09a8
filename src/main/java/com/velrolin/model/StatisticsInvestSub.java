package com.velrolin.model;

/**
 * 投资统计明细
 */
public class StatisticsInvestSub {
}
