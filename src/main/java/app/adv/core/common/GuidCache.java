package app.adv.core.common;

/**
 * The device guid that an earlier update check saved under hrsdk_files_tool.
 */
public class GuidCache {
    public static String cacheGuid;
}
