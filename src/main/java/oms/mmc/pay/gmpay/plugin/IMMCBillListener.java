/*
 * Defines a Binder callback contract through which another process reports payment events (init,
 * cancel, success, failure), each tagged with a developer payload. Stub.asInterface turns an
 * IBinder into either the local Stub itself or a Proxy. A Proxy call writes the interface token
 * and the arguments into a Parcel and transacts with a fixed code. The receiving Stub.onTransact
 * checks the token, reads the arguments in the same order and dispatches to the abstract method
 * the receiver implements.
 */
package oms.mmc.pay.gmpay.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IMMCBillListener extends IInterface {
	public abstract void onPayInit(String developerpayload) throws RemoteException;

	public abstract void onPayCancel(String developerpayload) throws RemoteException;

	public abstract void onPaySuccessed(String developerpayload) throws RemoteException;

	public abstract void onPayFailture(String developerpayload, String error_code) throws RemoteException;

	public static abstract class Stub extends Binder implements IMMCBillListener {
		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact must
		 * agree on each value, so renumbering or reordering them breaks calls between a sender and
		 * a receiver that disagree.
		 */
		static final int TRANSACTION_onPayInit = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onPayCancel = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onPaySuccessed = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onPayFailture = (IBinder.FIRST_CALL_TRANSACTION + 3);
		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface; it
		 * is also the key that queryLocalInterface looks up.
		 */
		private static final String DESCRIPTOR = "oms.mmc.pay.gmpay.plugin.IMMCBillListener";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. When the binder lives in this process and was attached
		 * with this descriptor, that object is returned directly so calls skip parceling;
		 * otherwise it is wrapped in a Proxy.
		 */
		public static IMMCBillListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IMMCBillListener) {
				return (IMMCBillListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without checking an interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPayInit: {
				data.enforceInterface(DESCRIPTOR);
				String developerpayload = data.readString();
				this.onPayInit(developerpayload);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPayCancel: {
				data.enforceInterface(DESCRIPTOR);
				String developerpayload = data.readString();
				this.onPayCancel(developerpayload);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPaySuccessed: {
				data.enforceInterface(DESCRIPTOR);
				String developerpayload = data.readString();
				this.onPaySuccessed(developerpayload);
				reply.writeNoException();
				return true;
			}
			// Arguments are read in the order the Proxy wrote them: the payload first, then the
			// error code.
			case TRANSACTION_onPayFailture: {
				data.enforceInterface(DESCRIPTOR);
				String developerpayload = data.readString();

				String error_code = data.readString();
				this.onPayFailture(developerpayload, error_code);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMMCBillListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onPayInit(String developerpayload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(developerpayload);
					// Flags 0 makes a blocking two-way call, and readException then rethrows any
					// exception the receiver wrote into the reply.
					mRemote.transact(Stub.TRANSACTION_onPayInit, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Parcels come from a pool and are returned in finally even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPayCancel(String developerpayload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(developerpayload);
					mRemote.transact(Stub.TRANSACTION_onPayCancel, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPaySuccessed(String developerpayload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(developerpayload);
					mRemote.transact(Stub.TRANSACTION_onPaySuccessed, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPayFailture(String developerpayload, String error_code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(developerpayload);

					_data.writeString(error_code);
					mRemote.transact(Stub.TRANSACTION_onPayFailture, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
