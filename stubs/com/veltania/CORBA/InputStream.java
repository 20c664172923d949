// Stand-in for the host ORB's CDR input stream: the ORB that loads this plug-in is not part of
// this repository. Reads CDR from a Buffer, at its position, in the byte order it was given or
// read. Real for the types the plug-in's helpers read; every other type throws NO_IMPLEMENT.
package com.veltania.CORBA;

import com.veltania.OCI.Buffer;

import org.omg.CORBA.NO_IMPLEMENT;

public class InputStream extends org.omg.CORBA.portable.InputStream
{
    private Buffer buf_;
    private boolean swap_; // little-endian

    public
    InputStream(Buffer buf)
    {
        this(buf, 0, false);
    }

    //
    // Reads from offset on; swap selects little-endian.
    //
    public
    InputStream(Buffer buf, int offset, boolean swap)
    {
        buf_ = buf;
        buf_.pos(offset);
        swap_ = swap;
    }

    //
    // Aligns the position to align and moves it past len bytes, which must all be in the buffer.
    // Returns where the bytes are.
    //
    private int
    take(int align, int len)
    {
        int pos = (buf_.pos() + align - 1) / align * align;
        if(len < 0 || pos + len > buf_.length())
        {
            throw new org.omg.CORBA.MARSHAL();
        }
        buf_.pos(pos + len);
        return pos;
    }

    private long
    get(int size)
    {
        int pos = take(size, size);
        long value = 0;
        for(int i = 0; i < size; i++)
        {
            value = (value << 8) | (buf_.data()[pos + (swap_ ? size - 1 - i : i)] & 0xff);
        }
        return value;
    }

    //
    // Reads the byte-order octet and reads on in that order.
    //
    public void
    _OB_readEndian()
    {
        swap_ = read_octet() != 0;
    }

    public byte
    read_octet()
    {
        return (byte)get(1);
    }

    public short
    read_ushort()
    {
        return (short)get(2);
    }

    public int
    read_long()
    {
        return (int)get(4);
    }

    public int
    read_ulong()
    {
        return (int)get(4);
    }

    public String
    read_string()
    {
        int len = read_ulong();
        if(len < 1)
        {
            throw new org.omg.CORBA.MARSHAL();
        }
        return new String(buf_.data(), take(1, len), len - 1,
                          java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public void
    read_octet_array(byte[] value, int offset, int length)
    {
        System.arraycopy(buf_.data(), take(1, length), value, offset, length);
    }

    //
    // Not needed by the plug-in
    //
    public boolean read_boolean() { throw new NO_IMPLEMENT(); }
    public char read_char() { throw new NO_IMPLEMENT(); }
    public char read_wchar() { throw new NO_IMPLEMENT(); }
    public short read_short() { throw new NO_IMPLEMENT(); }
    public long read_longlong() { throw new NO_IMPLEMENT(); }
    public long read_ulonglong() { throw new NO_IMPLEMENT(); }
    public float read_float() { throw new NO_IMPLEMENT(); }
    public double read_double() { throw new NO_IMPLEMENT(); }
    public String read_wstring() { throw new NO_IMPLEMENT(); }
    public void read_boolean_array(boolean[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_char_array(char[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_wchar_array(char[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_short_array(short[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_ushort_array(short[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_long_array(int[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_ulong_array(int[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_longlong_array(long[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_ulonglong_array(long[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_float_array(float[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void read_double_array(double[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Object read_Object() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.TypeCode read_TypeCode() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Any read_any() { throw new NO_IMPLEMENT(); }
}
