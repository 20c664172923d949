// Stand-in for the host ORB's IOR printing helpers: the ORB that loads this plug-in is not part of
// this repository.
package com.veltania.OB;

public final class IORUtil
{
    /**
     * Sixteen octets a line: their hex values, then the printable ones as characters and the
     * others as dots.
     */
    public static String
    dump_octets(byte[] oct, int offset, int count)
    {
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < count; i += 16)
        {
            StringBuffer chars = new StringBuffer();
            for(int j = i; j < i + 16; j++)
            {
                if(j < count)
                {
                    int b = oct[offset + j] & 0xff;
                    buf.append(Character.forDigit(b >> 4, 16));
                    buf.append(Character.forDigit(b & 0xf, 16));
                    chars.append(b >= 32 && b < 127 ? (char)b : '.');
                }
                else
                {
                    buf.append("  ");
                }
                buf.append(' ');
            }
            buf.append('"').append(chars).append("\"\n");
        }

        return buf.toString();
    }

    public static String
    describe_component(org.omg.IOP.TaggedComponent component)
    {
        return "component: tag " + component.tag + " (" +
            component.component_data.length + ")\n" +
            dump_octets(component.component_data, 0, component.component_data.length);
    }
}
