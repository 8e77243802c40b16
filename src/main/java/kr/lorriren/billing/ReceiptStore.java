/*
 * Keeps one pending purchase receipt as a serialized bundle under the EDT_IAB_RECEIPT storage key,
 * and storage save runs after every write.
 */
package kr.lorriren.billing;

import kr.lorriren.common.Types;
import kr.lorriren.quizwannaone.AppContext;
import kr.pridero.core.ParamBundle;

public class ReceiptStore
{
    public boolean hasReceipt()
    {
        ParamBundle r = AppContext.getStorage().getParams(Types.DataType.EDT_IAB_RECEIPT.getCode());
        return (r != null && r.size() > 0);
    }

    public void saveReceipt(ParamBundle p)
    {
        if (p != null) {
            AppContext.getStorage().setValue(Types.DataType.EDT_IAB_RECEIPT.getCode(), p.serialize());
        }
        else {
            // Passing null stores an empty string in place of a serialized bundle.
            AppContext.getStorage().setValue(Types.DataType.EDT_IAB_RECEIPT.getCode(), "");
        }
        AppContext.getStorage().save();
    }

    public ParamBundle loadReceipt()
    {
        return AppContext.getStorage().getParams(Types.DataType.EDT_IAB_RECEIPT.getCode());
    }
}
