// Stand-in for the outside animation library's jason.animat.util.Operatable (an operation taking
// one value and answering one); only the member the app calls.
package jason.animat.util;

public interface Operatable {

	/**
	 * 一次操作: 取一个参数, 返回结果
	 */
	interface AstrictOperate<R, T> {
		R asOperate(T template);
	}
}
