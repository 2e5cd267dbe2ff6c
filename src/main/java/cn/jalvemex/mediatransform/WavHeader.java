package cn.jalvemex.mediatransform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte PCM WAV header. Fields are written in the order the layout comment lists them.
 */
public class WavHeader {
    /**
     * 头文件格式如下:
     * 序号  ：4  字节-->字节位置:0~3--->字段名字:RiffId   ------>值：（大端）'RIFF' (0x52494646)
     * 序号  ：4  字节-->字节位置:4~7--->字段名字:RiffSize ------>值：（小端）文件总长度减8,即文件长度-8(字节)
     * 序号  ：4  字节-->字节位置:8~11-->字段名字:WaveId   ------>值：（大端）'WAVE' (0x57415645)
     * 序号  ：4  字节-->字节位置:12~15-->字段名字:FmtId   ------>值：（大端）'fmt '（最后一位空格） (0x666d7420)
     * 序号  ：4  字节-->字节位置:16~19-->字段名字:FmtSize ------>值：（小端）一般为16,如果为18则最后多了一个字节存储量附加信息的大小，2字节
     * 序号  ：2  字节-->字节位置:20~21-->字段名字:AudioFormat    ------>值：（小端）大部分WAV文件均为PCM线性编码 1：表示PCM
     * 序号  ：2  字节-->字节位置:22~23-->字段名字:NumChannels    ------>值：（小端）1：单声道 2：双声道
     * 序号  ：4  字节-->字节位置:24~27-->字段名字:SampleRate     ------>值：（小端）8000 | 22050 | 44100
     * 序号  ：4  字节-->字节位置:28~31-->字段名字:ByteRate       ------>值：（小端）(SampleRate * NumChannels * BitsPerSample / 8)
     * 序号  ：2  字节-->字节位置:32~33-->字段名字:BlockAlign     ------>值：（小端）(NumChannels * BitsPerSample / 8)
     * 序号  ：2  字节-->字节位置:34~35-->字段名字:BitsPerSample  ------>值：（小端）(8 | 16 | 32)
     * 序号  ：4  字节-->字节位置:36~39-->字段名字:DataId         ------>值：（大端）'data' (0x64617461)
     * 序号  ：4  字节-->字节位置:40~43-->字段名字:SubchunkSize   ------>值：（小端）(BlockAlign * NumSamples)
     * 一共 44 byte
     */
    public final char riffId[] = {'R', 'I', 'F', 'F'}; // 4 byte -- 0

    /**
     * This is the file length minus 8, so a header-only file has 36.
     */
    public int riffSize; // RiffSize, 4 byte -- 4
    public char waveId[] = {'W', 'A', 'V', 'E'}; // 4 byte -- 8

    /**
     * The trailing space is part of the 4-byte chunk id.
     */
    public char fmtId[] = {'f', 'm', 't', ' '}; // "fmt ", 4 byte

    //一般为16,如果为18则最后多了一个字节存储量附加信息的大小，2字节,小端
    public int fmtSize; // FmtSize, 4 byte

    // short
    public short audioFormat; // AudioFormat, 2 byte

    // short
    public short numChannels; // NumChannels, 2 byte

    public int sampleRate; // SampleRate, 4 byte

    // = SampleRate * NumChannels * BitsPerSample/8
    public int byteRate; // AvgByteRate, 4 byte

    // = NumChannels * BitsPerSample/8
    public short blockAlign; // Block align, 2 byte

    public short bitsPerSample; // SignificantBitsPerSample, 2 byte

    public char dataId[] = {'d', 'a', 't', 'a'}; // data,4 byte

    public int dataSize; // data size, 4 byte

    /**
     * Returns exactly 44 bytes: four 4-char ids, seven ints and four shorts, with every number
     * little-endian.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeChars(out, riffId);
        writeInt(out, riffSize);
        writeChars(out, waveId);

        // -- write format --
        writeChars(out, fmtId);
        writeInt(out, fmtSize); // 4 byte
        writeShort(out, audioFormat); // audioformat : 2 byte 1-PCM
        writeShort(out, numChannels); // numChannels, 2 byte

        //声音采样率: int型  8k ,16k的采样率
        writeInt(out, sampleRate);
        writeInt(out, byteRate);

        writeShort(out, blockAlign);

        // 一般是16
        writeShort(out, bitsPerSample);
        writeChars(out, dataId);

        //data size
        writeInt(out, dataSize);
        out.flush();
        byte[] headbuf = out.toByteArray();
        out.close();
        return headbuf;
    }

    private void writeShort(ByteArrayOutputStream out, int val)
            throws IOException {
        byte[] buffer = new byte[2];
        // The shifts isolate bits 8 to 15, the high byte, which goes second. For example, 16 gives
        // the bytes 0x10 0x00.
        buffer[1] = (byte) ((val << 16) >> 24); //高字节存放位置
        buffer[0] = (byte) ((val << 24) >> 24);
        out.write(buffer);
    }

    private void writeInt(ByteArrayOutputStream out, int val)
            throws IOException {
        byte[] buffer = new byte[4];
        // Least significant byte first. For example, 16000 (0x3E80) gives 80 3E 00 00.
        buffer[3] = (byte) (val >> 24);
        buffer[2] = (byte) ((val << 8) >> 24);
        buffer[1] = (byte) ((val << 16) >> 24);
        buffer[0] = (byte) ((val << 24) >> 24);
        out.write(buffer);
    }

    /**
     * Writes the low 8 bits of each char, so only ASCII ids come out as intended.
     */
    private void writeChars(ByteArrayOutputStream out, char chars[]) {
        for (int i = 0; i < chars.length; i++) {
            out.write(chars[i]);
        }
    }
}
