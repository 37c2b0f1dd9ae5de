/*
 * Decodes a run of 16-bit PCM samples into a frame of bytes. Samples are quartered and sliced into
 * 0/1 levels, and the sample indices where the level changes go into an edge table. Gaps between
 * edges are measured against the bit period that mk_AudioFormat stores in voice_class. A bit is
 * one full-period gap or two half-period gaps, read against a per-byte polarity, and a byte is a
 * start bit, eight data bits sent least significant first, a parity bit and a stop bit.
 * mk_AudioFormat must run before mk_Data1, and every call overwrites the shared voice_class, edge
 * table and level buffer, so concurrent calls on one instance interfere.
 */
package com.valdalix.stick.meecaastickapp.activity.testcheck;

public class DecoderCore2 {

    public static final int SAMPLE_16BIT = 1;	// 16 Bit sample
    public static final int SAMPLE_8BIT = 0;	// 8 bit sample


    public static final int SMART_FLAG_1 = 1;		// First byte data is type flag
    public static final int SMART_FLAG_0 = 0;		// The first byte might be data

    /**
     * Step numbers used as switch states by mk_Getbyte, mk_Getbyte1, mk_Getdata1 and mk_Getdata2.
     */
    public static final int DEAL_STEUP_1 = 1;
    public static final int DEAL_STEUP_2 = 2;
    public static final int DEAL_STEUP_3 = 3;
    public static final int DEAL_STEUP_4 = 4;
    public static final int DEAL_STEUP_5 = 5;
    public static final int DEAL_STEUP_6 = 6;

    public static final int SAMPLE_BIT_LARGE_MODE = 1;
    public static final int SAMPLE_BIT_SMALL_MODE = 0;

    /**
     * Size of the edge table sourcedatapos: slot 0, at most 1022 edges found by mk_Splitdata, then
     * the -1 terminator in the last slot.
     */
    public static final int SAMPLE_DATAPOS_LEN_MAX = 0x00000400;
    public static final int SAMPLE_DATA_LEN_MAX = 0x00000008;

    private static final int BUFF_LEN = 0x00000004;

    /**
     * Marker bytes of a frame: mk_Getdata1 needs 0xAA first, and both mk_Getdata versions stop at
     * 0x55, which mk_Getbyte also accepts when its parity or stop bit fails.
     */
    public static final int SMART_DATA_START = 0x000000AA;
    public static final int SMART_DATA_END = 0x00000055;

    /**
     * Results of decoding one byte in mk_Getbyte; BYTE_OK is its only success value, and
     * mk_Getdata1 and mk_Getdata2 pass any other value up unchanged.
     */
    public static final int ERROR_START = 0x000000B1;
    public static final int ERROR_PAITY = 0x000000B3;
    public static final int ERROR_BYTE = 0x000000B2;
    public static final int ERROR_STOP = 0x000000B4;
    public static final int BYTE_OK = 0x000000A1;

    public static final int DATA_BUFFER_STAT = 1;
    public static final int DATA_BUFFER_DATA = 2;
    public static final int DATA_BUFFER_END = 3;
    public static final int DATA_POSSIBLE_L = 0;
    public static final int DATA_POSSIBLE_H = 1;
    public static final int BYTE_BIT_STATUS1 = 1;
    public static final int BYTE_BIT_STATUS2 = 2;
    public static final int BYTE_BIT_STATUS3 = 3;
    public static final int ERROR_DEFAULT = 0x000000B5;
    public static final int DATA_OK = 0x000000A2;

    /**
     * Frame-level failures from mk_Data and mk_Data1, which can also return a byte-level code from
     * the group above when decoding stops early.
     */
    public static final int ERROR_START_FLAG = 0x000000C1;
    public static final int ERROR_END_FLAG = 0x000000C2;
    public static final int ERROR_A2D = 0x000000C3;
    public static final int ERROR_SPL = 0x000000C4;
    public static final int ERROR_NO_IDLE = 0x000000C5;
    public static final int BYTE_BIT_STATUS4 = 4;
    public static final int DATA_IDLE = 1;
    public static final int DATA_START_BIT = 2;
    public static final int DATA_DATA_BIT = 3;
    public static final int DATA_PRAPILY_BIT = 4;
    public static final int DATA_STOP_BIT = 5;
    /**
     * States of the mk_Getbytebit family: 1 measures the first gap, 2 checks a second half-period
     * gap, 3 reads levels for a two-gap bit and 4 reads the level for a one-gap bit.
     */
    public static final int DATA_BIT_STATUS1 = 1;
    public static final int DATA_BIT_STATUS2 = 2;
    public static final int DATA_BIT_STATUS3 = 3;
    public static final int DATA_BIT_STATUS4 = 4;
    /**
     * States of mk_Findidle: 1 tests the first gap of a cycle, 2 tests the second gap, and 3
     * reports success.
     */
    public static final int IDLE_BIT_STATUS1 = 1;
    public static final int IDLE_BIT_STATUS2 = 2;
    public static final int IDLE_BIT_STATUS3 = 3;

    private class _BIT
    {
        byte otherbit;
        byte bit1;
    }

    /**
     * Timing figures written by mk_AudioFormat and read by every method that measures gaps, plus
     * the scratch buffer used by mk_Pretreatment.
     */
    private class VOICE_Struct
    {

        int datapossible;	// Data format: Possitible data

        int error_band;		// Acceptable bias within a period
        int ecodefre;		// Encoding frequency
        int channale;		// Single channel or dual channel

        int min_interval_ms;		// Sampling interval in milliseconds
        int test_interval_count;	// The sampling count is based on the encoding frequency
        int test_half_interval_count; // Half the sampling count

        int smart_flag;		// Smart flag bit, in this case the first byte has no format difference
        int sourcedata_len;
        /**
         * Magnitude at or below which leading samples are dropped by mk_Pretreatment.
         */
        int dead_value_pos;
        byte data[] = new byte[SAMPLE_DATA_LEN_MAX];
        /**
         * Scratch copy of up to 5120 samples; mk_Pretreatment leaves whatever lies beyond the
         * copied part in place.
         */
        short sourcedata[] = new short[5120];
    }
    private  VOICE_Struct voice_class = new VOICE_Struct();

    /**
     * Edge table: sample indices where the 0/1 level changes, starting with 0 and ended by -1, so
     * each difference between neighbours is a run length in samples.
     */
    private short  sourcedatapos[]= new short[SAMPLE_DATAPOS_LEN_MAX];
    /**
     * One 0 or 1 per sample from the slicing step; its 5120 entries bound the len that mk_Data and
     * mk_Data1 can take.
     */
    private byte charsourcedatapossbile[]= new byte[5120];
    private byte logms[]= new byte[1024];
    //****************** Single channel data processing*************************/
    private void byteToHexStr2(short inputByte, int arr_len, byte[] hexstr) {
        short b = inputByte;
        int nibble1 = (b & 0xf0) >> 4;
        int nibble2 = b & 0x0f;
        byte chars1, chars2;
        if (nibble1 >= 0 && nibble1 <= 9) {
            chars1 = (byte) ((int) '0' + nibble1);
        }
        else {
            chars1 = (byte) ((int) 'A' + nibble1 - 10);
        }
        if (nibble2 >= 0 && nibble2 <= 9) {
            chars2 = (byte) ((int) '0' + nibble2);
        }
        else {
            chars2 = (byte) ((int) 'A' + nibble2 - 10);
        }
        hexstr[0] = chars1;
        hexstr[1] = chars2;
    }
    /**
     * Derives the bit timing from the two rates and always returns 1. For example sampleFre 48000
     * and voiceFre 2000 give a 24-sample period, a 12-sample half period and an error_band of 4.
     */
    public int mk_AudioFormat(int sampleFre, int voiceFre, int channale, int samplebit, int bitmode, int smart_flag, int dead_value)
    {
        // The integer cast truncates, so 1000.0/48000 stores 0 here.
        voice_class.min_interval_ms = (int)(1000.0/sampleFre);	// Sampling interval in milliseconds
        voice_class.channale = channale;					// Single channel or dual channel
        voice_class.ecodefre = voiceFre;					// Encoding frequency
        voice_class.test_interval_count = sampleFre/voiceFre;		// The sampling count is based on the encoding frequency
        voice_class.test_half_interval_count = voice_class.test_interval_count/2;	// Half the interval
        voice_class.smart_flag = smart_flag;					// Enable smart flag bit
        // A fifth of the period, truncated: 24 * 0.2 = 4.8 becomes 4. Every gap test below widens
        // or narrows a period by this band.
        voice_class.error_band = (int)(voice_class.test_interval_count*0.2);
        voice_class.dead_value_pos = dead_value;
        // Clearing the table to -1 makes it read as empty until mk_Splitdata fills it.
        for(int i = 0; i < SAMPLE_DATAPOS_LEN_MAX; i++)
        {
            sourcedatapos[i] = -1;
        }
        return 1;
    }

    /**
     * Slices at zero: a strictly positive sample becomes 1, and zero or a negative sample becomes
     * 0, at the same index; pdestdata needs len slots, and the method returns 1 whatever the
     * input.
     */
    private int mk_analog2digtal(short []psourcedata,byte []pdestdata,int len)
    {	int i;
        int temp =0;
        int positivebit= 0;
        int  nativebit=0;
        for(i = 0; i < len; i++)
        {
            if(psourcedata[i] > 0)
            {
                pdestdata[temp++]= 1;
                positivebit++;
            }
            else
            {
                pdestdata[temp++] = 0;
                nativebit++;
            }
        }
        return 1;
    }
    /**
     * Same slicing as mk_analog2digtal with the levels swapped: positive samples give 0, and zero
     * or negative samples give 1.
     */
    private int mk_analog2digtal2(short []psourcedata,byte []pdestdata,int len)
    {	int i;
        int temp =0;
        int positivebit= 0;
        int  nativebit=0;
        for(i = 0; i < len; i++)
        {
            if(psourcedata[i] > 0)
            {
                pdestdata[temp++]= 0;
                positivebit++;
            }
            else
            {
                pdestdata[temp++] = 1;
                nativebit++;
            }
        }
        return 1;
    }
    /**
     * Returns the absolute value by multiplying by the sign: data>>31 is -1 for negatives, so the
     * factor is -2+1 = -1, while non-negative input gets 0+1 = 1; for example -5 gives 5, and
     * Integer.MIN_VALUE stays unchanged by overflow.
     */
    private int myabs(int data)
    {
        int value;
        value = (data>>31<<1)+1;
        return  data*value;
    }
    /**
     * All three trackers start at the first sample, and whenever a magnitude falls below maxValue1
     * the older values shift down. For example [10,-4,6,2] ends with 2, 4 and 10, and the result
     * is (2+4+10)/3*0.2 = 1.07, cast to 1. If the first sample is negative, no magnitude is ever
     * below it, so the result is a fifth of that sample.
     */
    private short mk_FindmaxValue(short []psourcedta, int len)
    {
        short maxValue1 = psourcedta[0];
        short maxValue2 = psourcedta[0];
        short maxValue3 = psourcedta[0];
        for(int i = 0; i < len; i++)
        {
            if(maxValue1 > Math.abs(psourcedta[i]))
            {
                maxValue3 = maxValue2;
                maxValue2 = maxValue1;
                maxValue1 = (short)Math.abs(psourcedta[i]);

            }
        }
        double temp = (double)maxValue1/3+(double)maxValue2/3+(double)maxValue3/3;
        temp = temp*0.2;
        return (short)temp;
    }
    /**
     * Slices with a dead zone: samples at or above the threshold t become 1, samples at or below
     * -t become 0, and those in between are dropped, so the output is packed and its length is
     * returned. For example t = 1 and [3,0,-2] give [1,0] and a return of 2.
     */
    private int mk_analog2digtal1(short []psourcedata, byte []pdestdata,int len)
    {	int i;
        int temp =0;
        int positivebit= 0;
        int  nativebit=0;

        short tempvalue = mk_FindmaxValue(psourcedata,len);
        short natempvalue = (short)(0-tempvalue);
        temp = 0;
        for(i = 0; i < len; i++)
        {
            if(psourcedata[i] >= tempvalue)
            {
                pdestdata[temp++]= 1;
                positivebit++;
            }
            else if(psourcedata[i] <= natempvalue)
            {
                pdestdata[temp++] = 0;
                nativebit++;
            }
        }
        return temp;
    }
    /**
     * Records the index of each level change after the starting 0, then the terminator, and always
     * returns 1. For example levels [1,1,0,0,0,1] give the table [0,2,5,-1].
     */
    private int mk_Splitdata(byte []pdata, int len)
    {
        int temppos = 0;
        int lastpos = len-1;

        byte startdata = pdata[0];
        sourcedatapos[temppos] = (short)temppos;

        // Edges past the table's room are dropped; the -1 terminator ends this signal's edges.
        for(int i = 0; i <= lastpos && temppos < SAMPLE_DATAPOS_LEN_MAX - 2; i++)
        {
            if(startdata != pdata[i])
            {
                temppos++;
                sourcedatapos[temppos] = (short) i;
                startdata = pdata[i];
            }
        }
        sourcedatapos[temppos + 1] = -1;
        return 1;
    }
    /**
     * Shifts the first 2377 level entries left by one, sourcedatapos[2] times, dropping that many
     * leading samples; a table value of -1 or 0 there shifts nothing.
     */
    private int mk_deletfirstper()
    {
        int  temp = sourcedatapos[2];
        int len = 2376;
        for(int i = 0; i < temp; i++)
        {
            for(int j = 0; j < len; j++)
            {
                charsourcedatapossbile[j] = charsourcedatapossbile[j+1];
            }
        }
        return 1;
    }
    /**
     * Returns the level two samples before the edge at table index pos, which for the edge that
     * ends a start bit is a level inside that start bit; the edge's sample index must be at least
     * 2.
     */
    private int mk_Getpossible(int pos)
    {
        int pos1 = sourcedatapos[pos]-2;
        return charsourcedatapossbile[pos1];

    }
    /**
     * Returns 1 with pos[0] moved to the edge that closes the start bit, or 0 with pos[0]
     * unchanged. A gap to the -1 terminator is negative, so it falls into the glitch branch and
     * the scan then ends at the terminator.
     */
    private int mk_Startbit(short  []pposdata, int []pos)
    {
        int temppos = pos[0];
        // Scanning stops at the -1 terminator written by mk_Splitdata or at the end of the
        // table.
        while(pposdata[temppos] != -1)
        {
            if(temppos<SAMPLE_DATAPOS_LEN_MAX){
                // Gaps no longer than error_band are treated as glitches and skipped. Half-period
                // gaps are skipped as well, and so are the noise gaps between the two. The first
                // gap of at least a full period minus error_band marks the start bit, and pos then
                // points to the edge that ends it.
                if(pposdata[temppos+1] - pposdata[temppos] <= voice_class.error_band)
                {
                    temppos++;
                    continue;
                }

                if((pposdata[temppos+1] - pposdata[temppos] >= voice_class.test_half_interval_count-voice_class.error_band)
                        && (pposdata[temppos+1] - pposdata[temppos] < voice_class.test_interval_count-voice_class.error_band))
                {
                    temppos++;
                    continue;
                }

                // With a 24-sample period and a band of 4, a gap needs 20 samples or more to count
                // as the start bit.
                if(pposdata[temppos+1] - pposdata[temppos] >= voice_class.test_interval_count-voice_class.error_band)
                {
                    temppos++;
                    pos[0]= temppos;
                    return 1;
                }
                temppos++;
            }
            else {
                break;
            }
        }
        return 0;

    }
    // Reads one bit from the edge positions; the bit value (0 or 0x80) goes to bytebit[0]
    private int mk_Getbytebit(byte[] psourcedata, short[]pposdata,int []pos, int temppossible, short[]bytebit)
    {
        // A bit is either two gaps near the half period (state 1, then 2, then 3) or one gap of at
        // least the period minus the band (state 1, then 4). The three passes fit the longer path
        // exactly. A first gap that fits neither keeps state 1 until the passes run out and 0 is
        // returned. pos[0] moves only on success, to the last edge of the bit.
        int temppos = pos[0];
        int temp = DATA_BIT_STATUS1;
        int loop = 3;
        while(loop > 0)
        {
            loop--;
            switch(temp)
            {
                case DATA_BIT_STATUS1:
                    // With a 24-sample period and a band of 4, a half gap is 8 to 16 samples and a
                    // full gap is 20 or more, so a first gap of 17 to 19 samples decodes nothing.
                    if((pposdata[temppos+1] -pposdata[temppos])  >= (voice_class.test_half_interval_count-voice_class.error_band)
                            && ((pposdata[temppos+1] -pposdata[temppos])  <= (voice_class.test_half_interval_count+voice_class.error_band)))
                    {
                        temp = DATA_BIT_STATUS2;
                        continue;
                    }
                    if(pposdata[temppos+1] -pposdata[temppos]  >= (voice_class.test_interval_count-voice_class.error_band))
                    {
                        temppos++;
                        temp = DATA_BIT_STATUS4;
                    }
                    continue;
                case DATA_BIT_STATUS2:
                    if((pposdata[temppos+2] -pposdata[temppos+1])  >= (voice_class.test_half_interval_count-voice_class.error_band))
                    {
                        temppos += 2;
                        temp = DATA_BIT_STATUS3;
                        continue;
                    }
                    return 0;

                case DATA_BIT_STATUS3:
                    // Levels are read error_band samples before the middle edge and the end edge,
                    // inside the two runs those edges close. Low then high gives 0x80 under
                    // polarity 0, and high then low gives 0x80 under nonzero polarity.
                    if(0 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(0 != temppossible)
                            {
                                bytebit[0] = 0;
                            } else
                            {
                                bytebit[0] = (short)0x80;

                            }
                            return 1;
                        }
                        return 0;

                    } else if(1 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(0 != temppossible)
                            {
                                bytebit[0] = (short)0x80;
                            } else
                            {
                                bytebit[0] = 0;
                            }
                            return 1;
                        }
                        return 0;
                    }
                    break;

                case DATA_BIT_STATUS4:
                    // For a full gap, the single run's level decides the bit: level 0 gives 0x80
                    // only under nonzero polarity, and level 1 gives 0x80 only under polarity 0.
                    if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(0 != temppossible)
                        {
                            bytebit[0] = (short)0x0080;
                        }else
                        {
                            bytebit[0] = (short)0x0000;
                        }
                        return 1;
                    } else if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(0 != temppossible)
                        {
                            bytebit[0] = (short)0x0000;
                        }else
                        {
                            bytebit[0] = (short)0x0080;
                        }
                        return 1;
                    }
                    return 0;
                default:
                    break;

            }

        }
        return 0;
    }
    /**
     * Same decoding as mk_Getbytebit, except that state 2 also caps the second gap at the period
     * minus the band, and state 4 tests temppossible > 0, which agrees with != 0 for the 0/1
     * polarity from mk_Getpossible. The byte body, parity bit and stop bit are all read through
     * this version.
     */
    private int mk_Getbytebit_check(byte[] psourcedata, short[]pposdata,int []pos, int temppossible, short[]bytebit)
    {
        int temppos = pos[0];
        int temp = DATA_BIT_STATUS1;
        int loop = 3;
        while(loop > 0)
        {
            loop--;
            switch(temp)
            {
                case DATA_BIT_STATUS1:
                    if((pposdata[temppos+1] -pposdata[temppos])  >= (voice_class.test_half_interval_count-voice_class.error_band)
                            && ((pposdata[temppos+1] -pposdata[temppos])  <= (voice_class.test_half_interval_count+voice_class.error_band)))
                    {
                        temp = DATA_BIT_STATUS2;
                        continue;
                    }
                    if(pposdata[temppos+1] -pposdata[temppos]  >= (voice_class.test_interval_count-voice_class.error_band))
                    {
                        temppos++;
                        temp = DATA_BIT_STATUS4;
                    }
                    continue;
                case DATA_BIT_STATUS2:
                    // With a 24-sample period and a band of 4, the second half gap must be 8 to 20
                    // samples.
                    if((pposdata[temppos+2] -pposdata[temppos+1])  >= (voice_class.test_half_interval_count-voice_class.error_band)
                            && (pposdata[temppos+2]-pposdata[temppos+1]) <= (voice_class.test_interval_count-voice_class.error_band))
                    {
                        temppos += 2;
                        temp = DATA_BIT_STATUS3;
                        continue;
                    }
                    return 0;

                case DATA_BIT_STATUS3:
                    if(0 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(0 != temppossible)
                            {
                                bytebit[0] = 0;
                            } else
                            {
                                bytebit[0] = (short)0x80;

                            }
                            return 1;
                        }
                        return 0;

                    } else if(1 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(0 != temppossible)
                            {
                                bytebit[0] = (short)0x80;
                            } else
                            {
                                bytebit[0] = 0;
                            }
                            return 1;
                        }
                        return 0;
                    }
                    break;

                case DATA_BIT_STATUS4:
                    if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(temppossible > 0)
                        {
                            bytebit[0] = (short)0x0080;
                        }else
                        {
                            bytebit[0] = (short)0x0000;
                        }
                        return 1;
                    } else if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(temppossible > 0)
                        {
                            bytebit[0] = (short)0x0000;
                        }else
                        {
                            bytebit[0] = (short)0x0080;
                        }
                        return 1;
                    }
                    return 0;
                default:
                    break;

            }

        }
        return 0;
    }
    /**
     * Same decoding with a wider half-gap window: with a 24-sample period and a band of 4, a first
     * gap of 8 to 21 samples starts a two-gap bit and 22 or more is a full bit, so only gaps below
     * 8 decode nothing.
     */
    private int mk_Getbytebit1(byte[] psourcedata, short[]pposdata,int []pos, int temppossible, short[]bytebit)
    {
        int temppos = pos[0];
        int temp = DATA_BIT_STATUS1;
        int loop = 3;
        while(loop > 0)
        {
            loop--;
            switch(temp)
            {
                case DATA_BIT_STATUS1:
                    if((pposdata[temppos+1] -pposdata[temppos])  >= (voice_class.test_half_interval_count-voice_class.error_band)
                            && ((pposdata[temppos+1] -pposdata[temppos])  < (voice_class.test_interval_count-voice_class.error_band+2)))
                    {
                        temp = DATA_BIT_STATUS2;
                        continue;
                    }
                    if(pposdata[temppos+1] -pposdata[temppos]  >= (voice_class.test_interval_count-voice_class.error_band+2))
                    {
                        temppos++;
                        temp = DATA_BIT_STATUS4;
                    }
                    continue;
                case DATA_BIT_STATUS2:
                    if((pposdata[temppos+2] -pposdata[temppos+1])  >= (voice_class.test_half_interval_count-voice_class.error_band))
                    {
                        temppos += 2;
                        temp = DATA_BIT_STATUS3;
                        continue;
                    }
                    return 0;

                case DATA_BIT_STATUS3:
                    if(0 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(temppossible >0)
                            {
                                bytebit[0] = 0;
                            } else
                            {
                                bytebit[0] = (short)0x80;

                            }
                            return 1;
                        }
                        return 0;

                    } else if(1 == psourcedata[(pposdata[temppos-1]-voice_class.error_band)])
                    {
                        if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                        {
                            pos[0] = temppos;
                            if(temppossible > 0)
                            {
                                bytebit[0] = (short)0x80;
                            } else
                            {
                                bytebit[0] = 0;
                            }
                            return 1;
                        }
                        return 0;
                    }
                    break;

                case DATA_BIT_STATUS4:
                    if(0 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(temppossible > 0)
                        {
                            bytebit[0] = (short)0x0080;
                        }else
                        {
                            bytebit[0] = (short)0x0000;
                        }
                        return 1;
                    } else if(1 == psourcedata[(pposdata[temppos]-voice_class.error_band)])
                    {
                        pos[0] = temppos;
                        if(temppossible > 0)
                        {
                            bytebit[0] = (short)0x0000;
                        }else
                        {
                            bytebit[0] = (short)0x0080;
                        }
                        return 1;
                    }
                    return 0;
                default:
                    break;

            }

        }
        return 0;
    }
    /**
     * Reads eight bits, shifting the byte right before putting each new bit at bit 7, so the first
     * bit read ends in bit 0. For example the bit sequence 1,0,1,0,1,0,1,0 builds 0x80, 0x40, 0xA0
     * and so on up to 0x55. On failure it returns 0 with pos[0] already past the bits that were
     * read, and onebyte and paritybyte are left unwritten.
     */
    private int mk_GetBytebody(byte[]psourcedata, short[]pposdata,int []pos, int temppossible, short[]onebyte, short[]paritybyte)
    {
        int i = 0;
        int tempbyte = 0;
        int j = 0;
        int tempcount = 0;
        short[]tempbit = new short[1];
        while(i < 8)
        {
            if(0 < mk_Getbytebit_check(psourcedata,pposdata,pos,temppossible,tempbit))
            {
                tempbyte = (tempbyte>>1);
                tempbyte = tempbyte|tempbit[0];
                i++;
                continue;
            }
            return 0;

        }
        for(j = 0; j < 8; j++)
        {
            // Adding tempbyte>>j and keeping bit 0 adds bit j modulo 2, so the loop is an XOR of
            // all eight bits: 0x55, with four ones, gives 0, and 0x07 gives 1.
            tempcount = (tempcount+(tempbyte>>j))&0x01;
        }
        paritybyte[0] = (short)(tempcount&0x01);
        onebyte[0] = (short)(tempbyte);
        return 1;
    }
    /**
     * Reads one more bit with the byte's polarity and returns 1 only when its value equals the XOR
     * of the data bits, so the nine bits together hold an even count of ones. pos[0] advances
     * whenever the bit decodes, even if the values differ.
     */
    public int  mk_GetParitybit(byte[]psourcedata, short []pposdata,int []pos, int temppossible, short paritybyte)
    {
        short[]tempbit = new short[1];
        tempbit[0] = 0;
        if(0 < mk_Getbytebit_check(psourcedata,pposdata,pos,temppossible,tempbit))
        {
            if(paritybyte == ((tempbit[0]>>7)&0x01))
            {
                return 1;
            }
        }
        return 0;
    }
    /**
     * Returns 1 only when the next bit decodes as 1; like the parity read, it moves pos[0]
     * whenever a bit decodes.
     */
    public int  mk_Getstopbit(byte[]psourcedata, short []pposdata,int []pos, int temppossible)
    {
        short []tempbit= new short[1];
        tempbit[0] = 0;
        if(0 < mk_Getbytebit_check(psourcedata,pposdata,pos,temppossible,tempbit))
        {
            if(1 == (tempbit[0]>>7))
            {
                return 1;
            }
        }
        return 0;
    }
    /**
     * Runs the five steps once each, which is exactly what count allows: start bit, polarity,
     * body, parity, stop. On BYTE_OK, pos[0] sits on the last edge of the stop bit, so the next
     * call looks for a start bit from there.
     */
    private int mk_Getbyte(byte[]psourcedata, short[]pposdata,int []pos, short[]onebyte)
    {
        int temppossible = 0;
        short [] paritybyte = new short[1];
        paritybyte[0] =0;
        int count = 5;
        int temp = 1;
        while(count > 0)
        {
            count--;
            switch(temp)
            {
                case  DEAL_STEUP_1:
                    if(0 != mk_Startbit(pposdata, pos))
                    {
                        temp = DEAL_STEUP_2;
                        break;
                    }
                    return ERROR_START;
                case  DEAL_STEUP_2:
                    // The polarity is sampled once per byte at the start bit and governs every
                    // later bit of this byte, parity and stop included.
                    temppossible = mk_Getpossible(pos[0]);
                    temp = DEAL_STEUP_3;

                    break;
                case  DEAL_STEUP_3:
                    if(0 !=mk_GetBytebody(psourcedata, pposdata, pos, temppossible, onebyte, paritybyte))
                    {
                        temp = DEAL_STEUP_4;
                        break;
                    }
                    return ERROR_BYTE;
                case DEAL_STEUP_4:
                    if(0 != mk_GetParitybit(psourcedata, pposdata,pos, temppossible, paritybyte[0]))
                    {
                        temp = DEAL_STEUP_5;
                        break;
                    } else
                    {
                        // A body that decodes as 0x55 skips the parity check, so the closing byte
                        // can still end a frame.
                        if((0x0055&0x00FF) == (onebyte[0]&0x00FF))
                        {
                            temp = DEAL_STEUP_5;
                            break;
                        }
                        return ERROR_PAITY;

                    }
                case  DEAL_STEUP_5:
                    if(0 != mk_Getstopbit(psourcedata, pposdata,pos, temppossible))
                    {
                        return BYTE_OK;

                    } else
                    {
                        // The same 0x55 exception covers a failed stop bit.
                        if((0x0055&0x00FF) == (onebyte[0]&0x00FF))
                        {
                            return BYTE_OK;

                        }
                        return ERROR_STOP;
                    }
            }

        }
        return ERROR_DEFAULT;
    }
    /**
     * Runs the same five steps with the same results as mk_Getbyte.
     */
    private int mk_Getbyte1(byte[]psourcedata, short[]pposdata,int []pos, short[]onebyte)
    {
        int temppossible = 0;
        short [] paritybyte = new short[1];
        paritybyte[0] =0;
        int count = 5;
        int temp = 1;
        while(count > 0)
        {
            count--;
            switch(temp)
            {
                case  DEAL_STEUP_1:
                    if(0 != mk_Startbit(pposdata, pos))
                    {
                        temp = DEAL_STEUP_2;
                        break;
                    }
                    return ERROR_START;
                case  DEAL_STEUP_2:
                    temppossible = mk_Getpossible(pos[0]);
                    temp = DEAL_STEUP_3;

                    break;
                case  DEAL_STEUP_3:
                    if(0 !=mk_GetBytebody(psourcedata, pposdata, pos, temppossible, onebyte, paritybyte))
                    {
                        temp = DEAL_STEUP_4;
                        break;
                    }
                    return ERROR_BYTE;
                case DEAL_STEUP_4:
                    if(0 != mk_GetParitybit(psourcedata, pposdata,pos, temppossible, paritybyte[0]))
                    {
                        temp = DEAL_STEUP_5;
                        break;
                    } else
                    {
                        if((0x0055&0x00FF) == (onebyte[0]&0x00FF))
                        {
                            temp = DEAL_STEUP_5;
                            break;
                        }
                        return ERROR_PAITY;

                    }
                case  DEAL_STEUP_5:
                    if(0 != mk_Getstopbit(psourcedata, pposdata,pos, temppossible))
                    {
                        return BYTE_OK;

                    } else
                    {
                        if((0x0055&0x00FF) == (onebyte[0]&0x00FF))
                        {
                            return BYTE_OK;

                        }
                        return ERROR_STOP;
                    }
            }

        }
        return ERROR_DEFAULT;
    }

    /**
     * Decodes a frame that must open with 0xAA, storing each byte as a short from 0 to 255 in
     * order. For example AA 10 20 30 55 stops at the 55 in slot 4 and gives len 5. pdata must hold
     * every byte up to the closing 0x55.
     */
    private int mk_Getdata1(byte[]psourcedata, short[]pposdata,int []pos, int temppossible, short[]pdata, int[]len)
    {
        int ttemp = 0;
        int temp = DEAL_STEUP_1;
        int tempbytecount = 0;
        short[]tempbyte =new short[1];
        while(true)
        {
            switch(temp)
            {
                case DEAL_STEUP_1:
                    ttemp = mk_Getbyte(psourcedata, pposdata,pos, tempbyte);
                    if(BYTE_OK == ttemp)
                    {
                        if(SMART_DATA_START == tempbyte[0])
                        {

                            pdata[tempbytecount] = tempbyte[0];
                            tempbytecount++;
                            temp = DEAL_STEUP_2;
                            break;
                        }
                        return ERROR_START_FLAG;
                    }
                    return ttemp;
                case DEAL_STEUP_2:
                    ttemp = mk_Getbyte(psourcedata, pposdata,pos, tempbyte);
                    if(BYTE_OK == ttemp)
                    {
                        pdata[tempbytecount] = tempbyte[0];
                        // A 0x55 in slots 1 to 3 is kept as ordinary data; only slot 4 or later
                        // ends the frame.
                        if(SMART_DATA_END == (pdata[tempbytecount]&0x00FF) && (tempbytecount >= 4))
                        {
                            temp = DEAL_STEUP_3;
                            break;
                        }
                        temp = DEAL_STEUP_2;
                        tempbytecount++;
                        break;
                    }

                    // On a byte failure, len counts the stored bytes plus the slot that failed.
                    len[0] = tempbytecount+1;
                    if(len[0] > 3)
                    {
                        // tempbyte still holds the last value mk_GetBytebody produced, which is
                        // the previous byte's value when the failure came at the start bit. It is
                        // stored in the failed slot when it equals the int sum of the two bytes
                        // before it.
                        if((int)tempbyte[0] == (int)pdata[tempbytecount-1] + (int)pdata[tempbytecount-2])
                        {
                            pdata[tempbytecount] = tempbyte[0];
                        }

                    }
                    return ttemp;
                case DEAL_STEUP_3:
                    len[0] = tempbytecount+1;
                    return DATA_OK;
                default:
                    temp = DEAL_STEUP_1;
            }

        }

    }
    /**
     * Decodes a frame with no opening-byte check, since it starts in step 2: the first byte goes
     * to slot 0, and a 0x55 in slot 3 or later ends the frame. For example 01 02 03 55 gives len
     * 4. On failure, len is the stored count plus one.
     */
    private int mk_Getdata2(byte[]psourcedata, short[]pposdata,int []pos, int temppossible, short[]pdata, int[]len)
    {
        int ttemp = 0;
        int temp = DEAL_STEUP_2;
        int tempbytecount = 0;
        short[] tempbyte = new short[1];
        tempbyte[0] = 0;
        while(true)
        {
            switch(temp)
            {
                case DEAL_STEUP_1:
                    ttemp = mk_Getbyte(psourcedata, pposdata,pos, tempbyte);
                    if(BYTE_OK == ttemp)
                    {
                        if(SMART_DATA_START == tempbyte[0])
                        {

                            pdata[tempbytecount] = tempbyte[0];
                            tempbytecount++;
                            temp = DEAL_STEUP_2;
                            break;
                        }
                        return ERROR_START_FLAG;
                    }
                    return ttemp;
                case DEAL_STEUP_2:
                    ttemp = mk_Getbyte(psourcedata, pposdata,pos, tempbyte);
                    if(BYTE_OK == ttemp)
                    {
                        pdata[tempbytecount] = tempbyte[0];
                        if(SMART_DATA_END == (pdata[tempbytecount]&0x00FF) && (tempbytecount >= 3))
                        {
                            temp = DEAL_STEUP_3;
                            break;
                        }
                        temp = DEAL_STEUP_2;
                        tempbytecount++;
                        break;
                    }
                    len[0] = tempbytecount+1;
                    return ttemp;
                case DEAL_STEUP_3:
                    len[0] = tempbytecount+1;
                    return DATA_OK;
            }

        }

    }
    /**
     * Reverses the bit order of the low 8 bits of each value: 0x01 becomes 0x80 and 0xAA becomes
     * 0x55. Higher bits are ignored, so each output is 0 to 255.
     */
    public int mk_NOTDATA(short[]psourcedata,short []pdestdata,int len)
    {
        short tmpbyte = 0;
        for(short i = 0 ;i < len; i++)
        {
            tmpbyte = 0;
            for(byte j = 0; j < 8; j++)
            {
                tmpbyte = (short) ((((psourcedata[i]>>j)&0x01)<<(7-j))|tmpbyte);
            }
            pdestdata[i] = tmpbyte;
        }
        return 1;
    }
    /**
     * Drops leading samples whose magnitude is at or below dead_value_pos and moves the rest to
     * the front. For example, with a limit of 100, [5,-50,300,7] becomes [300,7,...]. len must not
     * exceed 5120.
     */
    private int mk_Pretreatment(short []psourcedata, int len)
    {
        int templen = 0;
        int i = 0;
        while(i < len)
        {
            if(Math.abs(psourcedata[i]) > voice_class.dead_value_pos)
            {
                break;
            }
            i++;
        }
        for(; i < len; i++)
        {
            voice_class.sourcedata[templen++]=psourcedata[i];
        }
        // The len slots past the kept part receive whatever voice_class.sourcedata held there:
        // zeros on the first use, or values from an earlier call.
        for(i = 0; i < len; i++)
        {
            psourcedata[i]=voice_class.sourcedata[i];

        }
        return 1;

    }
    /**
     * Returns 1 with pos[0] set to the edge where the current run of idle cycles began, or 0 when
     * the terminator is reached first.
     */
    private int mk_Findidle(short [] pposdata,int []pos)
    {

        int ttemppos = 0;
        int idlecount = 0;
        int temppos = pos[0];
        int temp = 1;
        // Finds two consecutive idle cycles, each made of two gaps in [half - error_band, full -
        // error_band). With the figures from mk_AudioFormat above, that range is 7 to 17 samples.
        // Any other gap resets the count.
        while(pposdata[temppos] != -1)
        {
            if(temppos<SAMPLE_DATAPOS_LEN_MAX) {
                switch (temp) {
                    case IDLE_BIT_STATUS1:
                        if ((pposdata[temppos + 1] - pposdata[temppos] >= voice_class.test_half_interval_count - voice_class.error_band)
                                && (pposdata[temppos + 1] - pposdata[temppos] < voice_class.test_interval_count - voice_class.error_band)) {
                            temp = IDLE_BIT_STATUS2;
                            continue;
                        }
                        // A gap outside the idle range moves one edge on and restarts both the
                        // count and the run's first edge there.
                        temppos++;
                        idlecount = 0;
                        ttemppos = temppos;
                        temp = IDLE_BIT_STATUS1;
                        break;
                    case IDLE_BIT_STATUS2:
                        if ((pposdata[temppos + 2] - pposdata[temppos + 1] >= voice_class.test_half_interval_count - voice_class.error_band)
                                && (pposdata[temppos + 2] - pposdata[temppos + 1] < voice_class.test_interval_count - voice_class.error_band)) {
                            temppos++;
                            temppos++;
                            idlecount++;
                            // For example, gaps of 30, 12, 12, 12 and 12 samples, followed by more
                            // edges, reset at edge 0, count two cycles over edges 1 to 5, and set
                            // pos[0] to 1.
                            if (idlecount >= 2) {
                                temp = IDLE_BIT_STATUS3;
                                break;
                            }
                            temp = IDLE_BIT_STATUS1;
                            break;
                        }
                        temppos++;
                        temppos++;
                        idlecount = 0;
                        ttemppos = temppos;
                        temp = IDLE_BIT_STATUS1;
                        break;
                    // This state is reached only after the loop's terminator check, so a pair that
                    // ends right before the -1 still returns 0.
                    case IDLE_BIT_STATUS3:
                        pos[0] = ttemppos;
                        return 1;
                    default:
                        break;

                }

            }
            else {
                break;
            }
        }
        return 0;
    }

    /**
     * Arithmetic shift right by 2 in place over [off, off+len), which divides by 4 rounding down:
     * 100 becomes 25 and -5 becomes -2.
     */
    private void mk_calc1(short[] lin, int off, int len)
    {
        int j;
        int val;
        for(j=0;j < len;j++) {
            val = lin[j+off];
            lin[j+off] = (short)(val>>2);
        }
        return;
    }
    /**
     * Runs the whole decode: quarter the samples, slice at zero, build the edge table, find idle
     * cycles, then read bytes with mk_Getdata2. The caller's psourcedata is changed in place, len
     * must not exceed 5120, and mk_AudioFormat must have set the timing first.
     */
    public int mk_Data1(short[]psourcedata,int len, short[]pdestdata,int[]bytelen)
    {
        int ttemp = 0;
        int[] pos = new int[1];
        int temppossible = 0;

        pos[0] = 0;

        mk_calc1(psourcedata, 0, len);
        ttemp =  mk_analog2digtal(psourcedata, charsourcedatapossbile, len);


        if(0 ==mk_Splitdata(charsourcedatapossbile,len))
        {
            return ERROR_SPL;
        }
        if(0 == mk_Findidle(sourcedatapos, pos))
        {
            return ERROR_NO_IDLE;
        }
        // mk_Getdata2 needs no opening 0xAA, and each byte's polarity comes from mk_Getpossible at
        // its start bit.
        if(DATA_OK != (ttemp = mk_Getdata2(charsourcedatapossbile, sourcedatapos,pos, temppossible, pdestdata,bytelen)))
        {

            // When decoding stops with bytelen 3, a 0x55 is written to slot 3 and counted, while
            // slot 2 keeps its earlier content. With bytelen 4, slot 3 is forced to 0x55. The
            // byte-level error code is still returned.
            if(3 == bytelen[0])
            {
                pdestdata[bytelen[0]] = (short)0x0055;
                bytelen[0]++;
            }else if(4 == bytelen[0] )
            {
                if(0x0055 != (pdestdata[bytelen[0]-1]&0x00FF))
                {
                    pdestdata[bytelen[0]-1] = (short)0x0055;

                }
            }
            return ttemp;

        }

        return DATA_OK;
    }

    /**
     * Runs the same steps as mk_Data1 and also returns ERROR_A2D when slicing reports 0;
     * (byte)0x55 stores the same value 0x55 as the short cast.
     */
    private int mk_Data(short []psourcedata,int len, short[]pdestdata, int[]bytelen)
    {
        int ttemp = 0;
        int[] pos = new int[1];
        int temppossible = 0;

        pos[0] = 0;
        mk_calc1(psourcedata, 0, len);

        if(0 == (ttemp =  mk_analog2digtal(psourcedata, charsourcedatapossbile,len)))
        {
            return ERROR_A2D;
        }

        if(0 ==mk_Splitdata(charsourcedatapossbile,len))
        {
            return ERROR_SPL;
        }

        if(0 == mk_Findidle(sourcedatapos, pos))
        {
            return ERROR_NO_IDLE;
        }
        if(DATA_OK != (ttemp = mk_Getdata2(charsourcedatapossbile, sourcedatapos,pos, temppossible, pdestdata,bytelen)))
        {
            if(3 == bytelen[0])
            {
                pdestdata[bytelen[0]] = (byte)0x55;
                bytelen[0]++;
            }else if(4 == bytelen[0] )
            {
                if(0x0055 != (pdestdata[bytelen[0]-1]&0x00FF))
                {
                    pdestdata[bytelen[0]-1] = (byte)0x55;

                }
            }
            return ttemp;

        }

        return DATA_OK;
    }


}
