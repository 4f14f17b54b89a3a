/*
 * Immutable holder for the File of a recording made during an evaluation; the file is neither
 * opened nor checked here.
 */
package com.lanvatia.cube.output;

import java.io.File;

/**
 * @Description: 评测时录下的音频文件
 */
public class RecordFile {

    private final File recordFile;

    public RecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getRecordFile() {
        return recordFile;
    }
}
