/*
 * Menu types keyed by an integer, with a lookup from that integer back to the constant.
 */
package cn.com.obbevel.util;

/**
 * 菜单类型
 * 
 */
public enum DataType
{
	foot1(1), foot2(2), foot3(3), foot4(4), foot5(5), foot6(6), foot7(7), foot8(8), foot9(9), ball1(10), ball2(11);
	public int type;

	private DataType(int type)
	{
		this.type = type;
	}

	/**
	 * 获取分析类型
	 * 
	 * @param type
	 *          分析界面值
	 * @return 分析类型
	 */
	public static DataType getFootDataType(int type)
	{
		// Linear scan over all constants that returns null when none matches. setType changes a
		// shared constant, so lookups see its current value.
		DataType[] dataTypes = DataType.values();
		for (DataType dataType : dataTypes)
		{
			if (dataType.getType() == type)
			{
				return dataType;
			}
		}
		return null;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	
}
