// Stand-in for the host ORB's buffer class: the ORB that loads this plug-in is not part of this
// repository. Only the members the plug-in calls, plus realloc for the stand-in streams.
package com.veltania.OCI;

/**
 * Bytes with a length and a position. The data array may be longer than length().
 */
public final class Buffer
{
    private byte[] data_;
    private int len_;
    private int pos_;

    public
    Buffer()
    {
        this(new byte[0], 0);
    }

    public
    Buffer(int len)
    {
        this(new byte[len], len);
    }

    public
    Buffer(byte[] data, int len)
    {
        data_ = data;
        len_ = len;
    }

    public byte[]
    data()
    {
        return data_;
    }

    public int
    length()
    {
        return len_;
    }

    public int
    pos()
    {
        return pos_;
    }

    public void
    pos(int pos)
    {
        pos_ = pos;
    }

    public void
    advance(int n)
    {
        pos_ += n;
    }

    public int
    rest_length()
    {
        return len_ - pos_;
    }

    public boolean
    is_full()
    {
        return pos_ >= len_;
    }

    /**
     * Makes the length len, keeping the data; the array at least doubles when it must grow.
     */
    public void
    realloc(int len)
    {
        if(len > data_.length)
        {
            byte[] data = new byte[Math.max(len, 2 * data_.length)];
            System.arraycopy(data_, 0, data, 0, len_);
            data_ = data;
        }
        len_ = len;
    }
}
