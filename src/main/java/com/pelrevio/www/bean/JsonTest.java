/*
 * Canned JSON sample strings for ledger screens, usable in place of a server reply. The first two
 * share one shape: op_flag, then obj holding spare, averageDaily and realExpend, plus a list of
 * entries with orderInfo, expend, labelName and labelValue. The third lists years, each with a
 * display label, a bare year and monthValues, where the first entry is the whole-year label
 * followed by twelve month labels. Every number in these samples is quoted as a string.
 */
package com.pelrevio.www.bean;

/**
 * Fields in an interface are implicitly public static final, so these samples are compile-time
 * constants reachable as JsonTest.ZhangBenNian and so on without an instance. Because numbers
 * appear as quoted strings, any bean parsed from them must take those values as String or let the
 * JSON library convert them. The first two samples differ only in their values, so the same parser
 * can be checked against both.
 */
public interface JsonTest {

	// 年度账本的示例数据
	String ZhangBenNian = "{\n" + "    \"op_flag\": \"success\",\n" + "    \"obj\": {\n" + "        \"spare\": \"5432.10\",\n"
			+ "        \"averageDaily\": \"432.01\",\n" + "        \"list\": [\n" + "            {\n"
			+ "                \"orderInfo\": \"\",\n" + "                \"expend\": \"123.4\",\n"
			+ "                \"labelName\": \"本月\",\n" + "                \"labelValue\": \"3\"\n" + "            },\n"
			+ "            {\n" + "                \"orderInfo\": \"\",\n" + "                \"expend\": \"43.2\",\n"
			+ "                \"labelName\": \"2月\",\n" + "                \"labelValue\": \"2\"\n" + "            },\n"
			+ "            {\n" + "                \"orderInfo\": \"\",\n" + "                \"expend\": \"987\",\n"
			+ "                \"labelName\": \"1月\",\n" + "                \"labelValue\": \"1\"\n" + "            }\n"
			+ "        ],\n" + "        \"realExpend\": \"987654.32\"\n" + "    }\n" + "}";

	// 这个是首页账本的数据
	String ZhangBenYue = "{\n" + "    \"op_flag\": \"success\",\n" + "    \"obj\": {\n" + "        \"spare\": \"55.55\",\n"
			+ "        \"averageDaily\": \"3.33\",\n" + "        \"list\": [\n" + "            {\n"
			+ "                \"orderInfo\": \"狗血淋头\",\n" + "                \"expend\": \"33.3\",\n"
			+ "                \"labelName\": \"本月\",\n" + "                \"labelValue\": \"3\"\n" + "            },\n"
			+ "            {\n" + "                \"orderInfo\": \"一坨\",\n" + "                \"expend\": \"99.99\",\n"
			+ "                \"labelName\": \"2月\",\n" + "                \"labelValue\": \"2\"\n" + "            },\n"
			+ "            {\n" + "                \"orderInfo\": \"两坨\",\n" + "                \"expend\": \"73\",\n"
			+ "                \"labelName\": \"1月\",\n" + "                \"labelValue\": \"1\"\n" + "            }\n"
			+ "        ],\n" + "        \"realExpend\": \"666.66\"\n" + "    }\n" + "}";
	// 这个是历史账本的年份和月份
	String ZhangBenNianYue = "{\n" + "    \"op_flag\": \"success\",\n" + "   " + " \"list\": [\n" + "        {\n"
			+ "            \"yearValue\": \"2015年\",\n" + "            \"year\": \"2015\",\n"
			+ "            \"monthValues\": [\n" + "                \"全年\",\n" + "                \"1月\",\n"
			+ "                \"2月\",\n" + "                \"3月\",\n" + "                \"4月\",\n"
			+ "                \"5月\",\n" + "                \"6月\",\n" + "                \"7月\",\n"
			+ "                \"8月\",\n" + "                \"9月\",\n" + "                \"10月\",\n"
			+ "                \"11月\",\n" + "                \"12月\"\n" + "            ]\n" + "        },\n"
			+ "        {\n" + "            \"yearValue\": \"2016年\",\n" + "            \"year\": \"2016\",\n"
			+ "            \"monthValues\": [\n" + "                \"全年\",\n" + "                \"1月\",\n"
			+ "                \"2月\",\n" + "                \"3月\",\n" + "                \"4月\",\n"
			+ "                \"5月\",\n" + "                \"6月\",\n" + "                \"7月\",\n"
			+ "                \"8月\",\n" + "                \"9月\",\n" + "                \"10月\",\n"
			+ "                \"11月\",\n" + "                \"12月\"\n" + "            ]\n" + "        }\n"
			+ "    ]\n" + "}";
}
