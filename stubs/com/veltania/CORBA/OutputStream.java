// Stand-in for the host ORB's CDR output stream: the ORB that loads this plug-in is not part of
// this repository. Writes big-endian CDR into a Buffer, at its position, growing it as needed.
// Real for the types the plug-in's helpers write; every other type throws NO_IMPLEMENT.
package com.veltania.CORBA;

import com.veltania.OCI.Buffer;

import org.omg.CORBA.NO_IMPLEMENT;

public class OutputStream extends org.omg.CORBA.portable.OutputStream
{
    private Buffer buf_;

    public
    OutputStream(Buffer buf)
    {
        buf_ = buf;
    }

    //
    // Aligns the position to align, makes room for len bytes there and moves the position past
    // them. Returns where the bytes go.
    //
    private int
    reserve(int align, int len)
    {
        int pos = (buf_.pos() + align - 1) / align * align;
        if(pos + len > buf_.length())
        {
            buf_.realloc(pos + len);
        }
        buf_.pos(pos + len);
        return pos;
    }

    private void
    put(int size, long value)
    {
        int pos = reserve(size, size);
        for(int i = size - 1; i >= 0; i--)
        {
            buf_.data()[pos + i] = (byte)value;
            value >>= 8;
        }
    }

    //
    // Writes the byte-order octet: 0 for big-endian.
    //
    public void
    _OB_writeEndian()
    {
        write_octet((byte)0);
    }

    public void
    write_octet(byte value)
    {
        put(1, value);
    }

    public void
    write_ushort(short value)
    {
        put(2, value);
    }

    public void
    write_long(int value)
    {
        put(4, value);
    }

    public void
    write_ulong(int value)
    {
        put(4, value);
    }

    public void
    write_string(String value)
    {
        byte[] chars = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        write_ulong(chars.length + 1);
        write_octet_array(chars, 0, chars.length);
        write_octet((byte)0);
    }

    public void
    write_octet_array(byte[] value, int offset, int length)
    {
        int pos = reserve(1, length);
        System.arraycopy(value, offset, buf_.data(), pos, length);
    }

    //
    // Not needed by the plug-in
    //
    public org.omg.CORBA.portable.InputStream create_input_stream() { throw new NO_IMPLEMENT(); }
    public void write_boolean(boolean value) { throw new NO_IMPLEMENT(); }
    public void write_char(char value) { throw new NO_IMPLEMENT(); }
    public void write_wchar(char value) { throw new NO_IMPLEMENT(); }
    public void write_short(short value) { throw new NO_IMPLEMENT(); }
    public void write_longlong(long value) { throw new NO_IMPLEMENT(); }
    public void write_ulonglong(long value) { throw new NO_IMPLEMENT(); }
    public void write_float(float value) { throw new NO_IMPLEMENT(); }
    public void write_double(double value) { throw new NO_IMPLEMENT(); }
    public void write_wstring(String value) { throw new NO_IMPLEMENT(); }
    public void write_boolean_array(boolean[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_char_array(char[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_wchar_array(char[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_short_array(short[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_ushort_array(short[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_long_array(int[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_ulong_array(int[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_longlong_array(long[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_ulonglong_array(long[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_float_array(float[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_double_array(double[] v, int off, int len) { throw new NO_IMPLEMENT(); }
    public void write_Object(org.omg.CORBA.Object value) { throw new NO_IMPLEMENT(); }
    public void write_TypeCode(org.omg.CORBA.TypeCode value) { throw new NO_IMPLEMENT(); }
    public void write_any(org.omg.CORBA.Any value) { throw new NO_IMPLEMENT(); }
}
