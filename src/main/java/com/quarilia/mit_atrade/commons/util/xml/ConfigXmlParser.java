/*
 * Reads a per-market XML file from the app assets and turns it into one PatternLists.
 * openConfigStream picks the asset name from the marketCode string resource. parseConfig walks the
 * document with a pull parser, collecting attribute values and element text for each known child
 * tag into flat string lists, and hands each group to the result when the group's closing tag is
 * seen. The four chart-series groups become TimeSeriesConfig objects, gathered into one list
 * stored as levels. Checked failures are logged rather than thrown, so callers must handle a null
 * or partly filled result.
 */
package com.quarilia.mit_atrade.commons.util.xml;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.common.config.PatternLists;
import com.quarilia.mit_atrade.trapattern.common.config.TimeSeriesConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML文件读取,返回配置类
 */
public class ConfigXmlParser {

    private static final String logTag = Logger.getTag(ConfigXmlParser.class);

    /**
     * 解析assets中以市场代码命名的xml配置文件,返回此xml中的所有数据
     */
    public static PatternLists parseConfig() {
        //解析结果
        PatternLists lists = null;
        //xml文件阅读器
        XmlPullParser pullParser = Xml.newPullParser();

        InputStream inputStream = null;
        try {
            //打开资源文件
            inputStream = openConfigStream();

            // A missing asset is only logged. lists stays null and null is returned.
            if (inputStream == null) {
                //资源文件不可用,记录错误
                Logger.error(logTag, "加载本地(assets)配置文件出错");
            } else {
                //资源文件可用,读取资源文件内的数据
                pullParser.setInput(inputStream, "UTF-8");

                //item标签的属性值
                List<String> periodList = new ArrayList<String>();
                //item标签的文本
                List<String> typeList = new ArrayList<String>();

                //otc标签的属性值
                List<String> sectorList = new ArrayList<String>();
                //otc标签的文本
                List<String> categoryList = new ArrayList<String>();

                //kind标签的属性值
                List<String> regionList = new ArrayList<String>();
                //kind标签的文本
                List<String> tagList = new ArrayList<String>();

                //title标签的文本
                List<String> titleList = new ArrayList<String>();

                //time标签的属性值
                List<String> jqlistSubStrings = new ArrayList<String>();
                //time标签的文本
                List<String> jqlistMajorStrings = new ArrayList<String>();

                //otime标签的属性值
                List<String> otclistSubStrings = new ArrayList<String>();
                //otime标签的文本
                List<String> otclistMajorStrings = new ArrayList<String>();

                //kline标签的文本和属性值
                List<String> jqlinklistMajorStrings = new ArrayList<String>();
                List<String> jqlinklistSubStrings = new ArrayList<String>();
                //okline标签的文本和属性值
                List<String> otclinklistMajorStrings = new ArrayList<String>();
                List<String> otclinklistSubStrings = new ArrayList<String>();

                //将四种走势图/k线图配置放入List<TimeSeriesConfig>
                List<TimeSeriesConfig> linkConfigList = new ArrayList<TimeSeriesConfig>();

                //xml解析
                int eventType = pullParser.getEventType();
                // Each pass handles the current event and then advances at the bottom. Tag
                // branches that read text also advance once inside, so the text event is consumed
                // there and the loop's own next moves past it.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT is the parser's first event, so the result object
                            // exists before any END_TAG branch calls its setters.
                            lists = new PatternLists();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = pullParser.getName();
                            // Tag names are compared exactly and case-sensitively. Any other tag,
                            // such as a group wrapper, is skipped here.
                            if (tagName.equals("item")) {
                                //item项,添加属性值
                                String scale = pullParser.getAttributeValue("", "scale");
                                String level2 = pullParser.getAttributeValue("", "color");

                                // Values go into one flat list in order: the first attribute in
                                // document order whatever its name, then scale and color if
                                // present. Example: <item id="a" color="c">T</item> adds "a","c"
                                // to periodList and "T" to typeList. Entries per item therefore
                                // vary from one to three, and a first attribute named scale or
                                // color appears twice. The tag must carry at least one attribute,
                                // because an out-of-range index throws an unchecked exception that
                                // is not caught here.
                                periodList.add(pullParser.getAttributeValue(0));
                                if (scale != null) {
                                    periodList.add(scale);
                                }
                                if (level2 != null) {
                                    periodList.add(level2);
                                }

                                //读取下一行，应为值
                                eventType = pullParser.next();
                                // getText reads the event that follows the opening tag, so the
                                // value text must come directly after it.
                                typeList.add(pullParser.getText());
                            } else if (tagName.equals("otc")) {
                                //otc项,添加属性值
                                String scale = pullParser.getAttributeValue("", "scale");
                                String level2 = pullParser.getAttributeValue("", "color");
                                // Same layout as item, feeding sectorList with attributes and
                                // categoryList with text.
                                sectorList.add(pullParser.getAttributeValue(0));
                                if (scale != null) {
                                    sectorList.add(scale);
                                }
                                if (level2 != null) {
                                    sectorList.add(level2);
                                }

                                //读取下一行，应为值
                                eventType = pullParser.next();
                                categoryList.add(pullParser.getText());
                            } else if (tagName.equals("kind")) {
                                //kind项,添加属性值
                                String scale = pullParser.getAttributeValue("", "scale");
                                String level2 = pullParser.getAttributeValue("", "color");
                                regionList.add(pullParser.getAttributeValue(0));
                                if (scale != null) {
                                    regionList.add(scale);
                                }
                                if (level2 != null) {
                                    regionList.add(level2);
                                }

                                //读取下一行，应为值
                                eventType = pullParser.next();
                                tagList.add(pullParser.getText());
                            } else if (tagName.equals("title")) {
                                //若为标题项,则添加项名
                                eventType = pullParser.next();
                                // title carries no attributes. Only its text is kept, in document
                                // order.
                                titleList.add(pullParser.getText());
                            } else if (tagName.equals("time")) {
                                //time项,添加属性值和文本
                                String level2 = pullParser.getAttributeValue("", "color");

                                // time, otime, kline and okline take only the first attribute plus
                                // an optional color, with no scale.
                                jqlistSubStrings.add(pullParser.getAttributeValue(0));
                                if (level2 != null) {
                                    jqlistSubStrings.add(level2);
                                }

                                eventType = pullParser.next();
                                jqlistMajorStrings.add(pullParser.getText());
                            } else if (tagName.equals("otime")) {
                                //otime项,添加属性值和文本
                                String level2 = pullParser.getAttributeValue("", "color");
                                otclistSubStrings.add(pullParser.getAttributeValue(0));
                                if (level2 != null) {
                                    otclistSubStrings.add(level2);
                                }

                                eventType = pullParser.next();
                                otclistMajorStrings.add(pullParser.getText());
                            } else if (tagName.equals("kline")) {
                                //kline项,添加属性值和文本
                                String level2 = pullParser.getAttributeValue("", "color");
                                jqlinklistSubStrings.add(pullParser.getAttributeValue(0));
                                if (level2 != null) {
                                    jqlinklistSubStrings.add(level2);
                                }

                                eventType = pullParser.next();
                                jqlinklistMajorStrings.add(pullParser.getText());
                            } else if (tagName.equals("okline")) {
                                //okline项,添加属性值和文本
                                String level2 = pullParser.getAttributeValue("", "color");
                                otclinklistSubStrings.add(pullParser.getAttributeValue(0));
                                if (level2 != null) {
                                    otclinklistSubStrings.add(level2);
                                }

                                eventType = pullParser.next();
                                otclinklistMajorStrings.add(pullParser.getText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Each group is handed to the result when its wrapper closes. If a
                            // wrapper never closes, its setter is never called and the result
                            // keeps whatever PatternLists starts with.
                            if (pullParser.getName().equals("jq")) {
                                //jq标签结束,录入item的结果
                                lists.setPeriods(periodList);
                                lists.setTypes(typeList);
                            } else if (pullParser.getName().equals("otcs")) {
                                //otcs标签结束,录入otc的结果
                                lists.setSectors(sectorList);
                                lists.setCategories(categoryList);
                            } else if (pullParser.getName().equals("kinds")) {
                                //kinds标签结束,录入kind的结果
                                lists.setRegions(regionList);
                                lists.setTags(tagList);
                            } else if (pullParser.getName().equals("jqtime")) {
                                //jqtime标签结束,将结果放入linkConfigList里
                                TimeSeriesConfig timeSeriesConfig = new TimeSeriesConfig();
                                timeSeriesConfig.setNames(jqlistMajorStrings);
                                timeSeriesConfig.setCodes(jqlistSubStrings);
                                // linkConfigList follows the order in which the four series
                                // wrappers close in the file.
                                linkConfigList.add(timeSeriesConfig);
                            } else if (pullParser.getName().equals("otctime")) {
                                //otctime标签结束,将结果放入linkConfigList里
                                TimeSeriesConfig timeSeriesConfig = new TimeSeriesConfig();
                                timeSeriesConfig.setNames(otclistMajorStrings);
                                timeSeriesConfig.setCodes(otclistSubStrings);
                                linkConfigList.add(timeSeriesConfig);
                            } else if (pullParser.getName().equals("jqkline")) {
                                //jqkline标签结束,将结果放入linkConfigList里
                                TimeSeriesConfig timeSeriesConfig = new TimeSeriesConfig();
                                timeSeriesConfig.setNames(jqlinklistMajorStrings);
                                timeSeriesConfig.setCodes(jqlinklistSubStrings);
                                linkConfigList.add(timeSeriesConfig);
                            } else if (pullParser.getName().equals("otckline")) {
                                //otckline标签结束,将结果放入linkConfigList里
                                TimeSeriesConfig timeSeriesConfig = new TimeSeriesConfig();
                                timeSeriesConfig.setNames(otclinklistMajorStrings);
                                timeSeriesConfig.setCodes(otclinklistSubStrings);
                                // setLevels is called only here, when otckline closes. A file
                                // without otckline leaves levels unset, and jqtime, otctime and
                                // jqkline are expected to close before it.
                                linkConfigList.add(timeSeriesConfig);
                                //四种配置录入结束，设置到结果中
                                lists.setLevels(linkConfigList);
                            } else if (pullParser.getName().equals("titles")) {
                                //分组标签结束,录入分组结果
                                lists.setGroups(titleList);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed document stops parsing here. lists keeps whatever groups were already
            // set and is still returned.
            Logger.error(logTag, "XML文件解析发生异常：" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error(logTag, "XML文件读取发生异常：" + e.getMessage());
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * 加载XML文件
     */
    private static InputStream openConfigStream() {
        Resources resources = ATradeApp.getInstance().getResources();
        String appendStr = ".xml";
        // The asset name is the marketCode string lower-cased plus ".xml"; for example, a code
        // "ABC" opens "abc.xml" from the assets root. A fixed locale keeps the lower-casing
        // independent of the device language.
        String filePath = resources.getString(R.string.marketCode).toLowerCase(Locale.CHINA) + appendStr;
        AssetManager assets = resources.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(filePath);
        } catch (Exception e) {
            Logger.error(
                    logTag,
                    "加载assets中的配置文件"
                            + resources.getString(R.string.marketCode)
                            + "时发生了异常，异常信息："
                            + e.getMessage());
            e.printStackTrace();
        }
        return inputStream;
    }
}
